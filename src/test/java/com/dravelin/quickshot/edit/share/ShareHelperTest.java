package com.dravelin.quickshot.edit.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final Uri image = Uri.parse("content://com.dravelin.quickshot.files/export.jpg");

  @Test
  public void shareOpensAChooserWithTheImage() {
    assertTrue(ShareHelper.share(activity, image));
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));
  }
}
