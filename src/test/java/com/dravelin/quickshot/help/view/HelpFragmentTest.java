package com.dravelin.quickshot.help.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.dravelin.quickshot.R;
import com.dravelin.quickshot.ScreensTestHost;
import com.dravelin.quickshot.help.repository.HelpItemsRepository;

import dagger.android.support.DaggerFragment_MembersInjector;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

  @After
  public void tearDown() {
    ScreensTestHost.tearDown();
  }

  @Test
  public void opensAtTheGivenTutorialAndContactUsOpensTheFeedbackMail() {
    ScreensTestHost.setUp(Map.of(HelpFragment.class, f -> {
      HelpFragment fragment = (HelpFragment) f;
      DaggerFragment_MembersInjector.injectAndroidInjector(fragment, ScreensTestHost.injector);
      HelpFragment_MembersInjector.injectViewModelFactory(fragment, ScreensTestHost.viewModels(
          HelpViewModel.class, () -> new HelpViewModel(new HelpItemsRepository())));
      HelpFragment_MembersInjector.injectAnalyticsEventManager(fragment, ScreensTestHost.analytics());
    }));
    ScreensTestHost host = Robolectric.buildActivity(ScreensTestHost.class).setup().get();
    HelpFragment fragment = new HelpFragment();
    Bundle args = new Bundle();
    args.putInt("HELP_ITEM_ID", R.id.help_item_sky);
    fragment.setArguments(args);
    host.getSupportFragmentManager().beginTransaction()
        .add(R.id.main_nav_host_fragment, fragment).commitNow();
    ShadowLooper.idleMainLooper();

    // The sky tutorial is third in the list.
    assertEquals(2, fragment.layoutManager.findFirstVisibleItemPosition());

    fragment.requireView().findViewById(R.id.contact_button).performClick();
    Intent chooser = shadowOf(host).getNextStartedActivity();
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertEquals(host.getString(R.string.contact_email_address),
        mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
  }
}
