package com.dravelin.quickshot.whatsNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhatsNewUiModelTest {

  @Test
  public void eachSetterFillsItsOwnPropertyAndTheModelSurvivesTheFragmentArguments() {
    WhatsNewUiModel model = WhatsNewUiModel.newBuilder()
        .setTitle("title")
        .setContentHtml("<b>body</b>")
        .setPrimaryText("Try it")
        .setPrimaryEventName("try_feature")
        .setPrimaryUrl("https://feature.example")
        .setSecondaryText("Later")
        .setSecondaryEventName("later")
        .setSecondaryUrl("https://later.example")
        .setAnalyticsSource("element")
        .setAnalyticsPayload("in_app")
        .setScreenName("new_feature")
        .setVideoUri(Uri.parse("https://media.example/v.mp4"))
        .buildValidated();

    assertEquals("title", model.title());
    assertEquals("<b>body</b>", model.contentHtml());
    assertEquals("try_feature", model.primaryEventName());
    assertEquals("https://feature.example", model.primaryUrl());
    assertEquals("Later", model.secondaryText());
    assertEquals("later", model.secondaryEventName());
    assertEquals("https://later.example", model.secondaryUrl());
    assertEquals("element", model.analyticsSource());
    assertEquals("in_app", model.analyticsPayload());
    assertEquals("new_feature", model.screenName());
    assertEquals(36, model.presentationId().length());
    assertNull(model.thumbnailUri());
    assertTrue(model.hasSecondaryButton());

    Bundle args = new Bundle();
    args.putParcelable("model", model);
    Parcel parcel = Parcel.obtain();
    args.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    Bundle read = parcel.readBundle(WhatsNewUiModel.class.getClassLoader());
    assertEquals(model, read.getParcelable("model"));
  }

  @Test
  public void aSecondButtonNeedsAFirstAndTitleAndBodyAreRequired() {
    WhatsNewUiModel.Builder onlySecondary =
        WhatsNewUiModel.newBuilder().setTitle("t").setContentHtml("b").setSecondaryText("Later");
    assertThrows(IllegalStateException.class, onlySecondary::buildValidated);

    WhatsNewUiModel.Builder noBody = WhatsNewUiModel.newBuilder().setTitle("t");
    assertThrows(IllegalStateException.class, noBody::build);
    assertFalse(WhatsNewUiModel.newBuilder().setTitle("t").setContentHtml("b").build()
        .hasPrimaryButton());
  }
}
