package com.dravelin.quickshot.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.dravelin.common.utils.java.DefaultClock;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.ScreensTestHost;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.auth.SignInHandler;
import com.dravelin.quickshot.utils.Preferences;

import dagger.android.support.DaggerFragment_MembersInjector;

import io.reactivex.subjects.BehaviorSubject;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OnboardingFragmentTest {
  private ScreensTestHost host;
  private OnboardingFragment fragment;

  @Before
  public void setUp() {
    SignInHandler signIn = new SignInHandler() {
      private final BehaviorSubject<LoginState> state = BehaviorSubject.createDefault(LoginState.INIT.INSTANCE);
      @Override public BehaviorSubject<LoginState> getLoginState() { return state; }
      @Override public void logIn() {}
      @Override public void logOut() {}
      @Override public void dispose() {}
    };
    ScreensTestHost.setUp(Map.of(OnboardingFragment.class, f -> {
      OnboardingFragment onboarding = (OnboardingFragment) f;
      AnalyticsEventManager analytics = ScreensTestHost.analytics();
      DaggerFragment_MembersInjector.injectAndroidInjector(onboarding, ScreensTestHost.injector);
      OnboardingFragment_MembersInjector.injectAnalyticsEventManager(onboarding, analytics);
      OnboardingFragment_MembersInjector.injectTermsAndConditionManager(onboarding,
          new TermsAndConditionManagerImpl(
              PreferenceManager.getDefaultSharedPreferences(onboarding.requireContext()),
              DefaultClock.INSTANCE, analytics));
      OnboardingFragment_MembersInjector.injectActionButtonsControllerFactory(onboarding,
          ChinaOnboardingActionButtonsController::new);
      OnboardingFragment_MembersInjector.injectViewModelFactory(onboarding,
          ScreensTestHost.viewModels(OnboardingViewModel.class, () -> new OnboardingViewModel(signIn)));
    }));
    host = Robolectric.buildActivity(ScreensTestHost.class).setup().get();
    fragment = new OnboardingFragment();
    host.getSupportFragmentManager().beginTransaction()
        .add(R.id.main_nav_host_fragment, fragment).commitNow();
    Navigation.setViewNavController(fragment.requireView(), new NavController(host));
    ShadowLooper.idleMainLooper();
  }

  @After
  public void tearDown() {
    ScreensTestHost.tearDown();
  }

  @Test
  public void acceptingTheTermsThenSkippingOnTheLastPageMarksOnboardingSeen() {
    fragment.termsDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(1, ScreensTestHost.eventCount("terms_and_conditions_accepted"));

    ViewPager pager = fragment.requireView().findViewById(R.id.onboarding_view_pager);
    View skip = fragment.requireView().findViewById(R.id.skip_button);
    assertEquals(View.GONE, skip.getVisibility());
    pager.setCurrentItem(4);
    ShadowLooper.idleMainLooper();
    assertEquals(View.VISIBLE, skip.getVisibility());

    assertFalse(Preferences.Onboarding.isOnboardingShown(host));
    skip.performClick();
    assertTrue(Preferences.Onboarding.isOnboardingShown(host));
  }

  @Test
  public void cancellingTheTermsFinishesTheActivity() {
    fragment.termsDialog.cancel();
    ShadowLooper.idleMainLooper();
    assertTrue(host.isFinishing());
  }
}
