package com.dravelin.quickshot.whatsNew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravelin.quickshot.R;
import com.dravelin.quickshot.ScreensTestHost;

import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WhatsNewDialogTest {

  private WhatsNewDialog show(WhatsNewUiModel model) {
    ScreensTestHost.setUp(Map.of(WhatsNewDialog.class, d -> {
      WhatsNewDialog dialog = (WhatsNewDialog) d;
      DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(dialog, ScreensTestHost.injector);
      WhatsNewDialog_MembersInjector.injectAnalyticsEventManager(dialog, ScreensTestHost.analytics());
    }));
    ScreensTestHost host = Robolectric.buildActivity(ScreensTestHost.class).setup().get();
    WhatsNewDialog dialog = WhatsNewDialog.newInstance(model);
    dialog.show(host.getSupportFragmentManager(), "whatsNew");
    ShadowLooper.idleMainLooper();
    return dialog;
  }

  private static WhatsNewUiModel.Builder model() {
    return WhatsNewUiModel.newBuilder().setTitle("Sparkles").setContentHtml("<b>New</b> sparkles")
        .setPrimaryText("Try it now").setPrimaryEventName("try_feature")
        .setAnalyticsSource("sparkles").setAnalyticsPayload("in_app").setScreenName("new_feature");
  }

  @After
  public void tearDown() {
    ScreensTestHost.tearDown();
  }

  @Test
  public void showsItsModelReportsItAndItsButtonRunsTheGivenAction() {
    WhatsNewDialog dialog = show(model().build());
    View root = dialog.requireDialog().findViewById(R.id.whats_new_dialog_container);
    assertEquals("Sparkles",
        ((TextView) root.findViewById(R.id.whats_new_dialog_title)).getText().toString());
    assertEquals("New sparkles",
        ((TextView) root.findViewById(R.id.whats_new_dialog_content_text)).getText().toString());
    assertEquals(View.GONE, root.findViewById(R.id.whats_new_dialog_btn2).getVisibility());
    assertEquals(1, ScreensTestHost.eventCount("whats_new_presented"));

    boolean[] opened = new boolean[1];
    dialog.setPrimaryClickListener(d -> opened[0] = true);
    root.findViewById(R.id.whats_new_dialog_btn1).performClick();
    assertEquals(true, opened[0]);
    assertEquals(1, ScreensTestHost.eventCount("whats_new_action"));
  }

  @Test
  public void aButtonWithAUrlOpensIt() {
    WhatsNewDialog dialog = show(model().setPrimaryUrl("https://feature.example/page").build());
    dialog.requireDialog().findViewById(R.id.whats_new_dialog_btn1).performClick();
    Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("https://feature.example/page", opened.getDataString());
  }
}
