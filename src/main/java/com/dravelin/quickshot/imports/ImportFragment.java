/*
 * Runs the main import screen: a top bar, a navigation drawer, and a pager with gallery and
 * sessions tabs, all driven by the activity-scoped ImportViewModel. onCreate gets the view model
 * and starts screen analytics, and onViewCreated registers observers for UI actions, delete
 * visibility, progress and login state, then calls onLaunch and builds the loader overlay. Tabs,
 * drawer and delete button are built only when the view model sends one of the two setup actions,
 * and only once per view, because a pager that already has an adapter stops setup early. Back
 * presses close an open drawer first and otherwise ask the view model whether the activity should
 * handle them.
 */
package com.dravelin.quickshot.imports;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.dravelin.common.di.ViewModelFactory;
import com.dravelin.common.ui.ProgressController;
import com.dravelin.common.ui.ProgressViewPresenter;
import com.dravelin.common.utils.android.DimenUtils;
import com.dravelin.common.utils.android.FragmentUtils;
import com.dravelin.common.utils.android.OnSingleClickListener;
import com.dravelin.common.utils.android.lifecycle.SelfDisposableEventObserver;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.analytics.ScreenAnalyticsObserver;
import com.dravelin.quickshot.imports.menu_drawer.NavigationDrawerMenuHandler;
import com.dravelin.quickshot.subscription.SubscriptionNavigator;

import dagger.android.support.DaggerFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ImportFragment extends DaggerFragment {

  /**
   * These four fields are filled by ImportFragment_MembersInjector during injection, and
   * viewModelFactory is needed as early as onCreate.
   */
  @Inject ViewModelFactory viewModelFactory;
  @Inject AnalyticsEventManager analyticsEventManager;
  @Inject MainMenuLoginViewController loginViewController;
  @Inject SubscriptionNavigator subscriptionNavigator;

  private ImportViewModel viewModel;
  private ProgressController progressController;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.import_fragment, container, /* attachToRoot */ false);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keyed to the activity, so this is the same instance GalleryFragment uses.
    viewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(ImportViewModel.class);
    // Registers screen analytics for this fragment under the screen name "import".
    ScreenAnalyticsObserver.observe(this, analyticsEventManager, "import");
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    observeUiActions();
    observeDeleteVisibility();
    // progressController is only assigned in setupLoaderOverlay below. Observers on the view
    // lifecycle receive values only once it reaches STARTED, by which time the controller exists.
    observeProgress();
    setupLoginView();
    setupLogoClick();

    // Calls onLaunch on every view creation, and its UI actions decide which setup branch in
    // observeUiActions runs.
    viewModel.onLaunch(getContext());
    setupLoaderOverlay();
  }

  @SuppressLint("ClickableViewAccessibility")
  public void setupLoaderOverlay() {
    View overlay = requireView().findViewById(R.id.import_fragment_loader_overlay);
    // Returning true consumes every touch, so while the overlay is visible the controls beneath it
    // get no input.
    overlay.setOnTouchListener((view, motionEvent) -> true);

    // The presenter is tied to the view lifecycle and shows, hides and checks the overlay only
    // through its visibility.
    ProgressViewPresenter presenter =
        new ProgressViewPresenter(
            getViewLifecycleOwner(),
            new ProgressViewPresenter.ProgressViewHolder() {
              @Override
              public void show() {
                overlay.setVisibility(View.VISIBLE);
              }

              @Override
              public void hide() {
                overlay.setVisibility(View.GONE);
              }

              @Override
              public boolean isVisible() {
                return overlay.getVisibility() == View.VISIBLE;
              }
            });

    progressController = new ProgressController(presenter);
  }

  private void setupBackPressHandler(DrawerLayout drawer) {
    // Enabled from the start and registered with the view lifecycle owner, so it is removed when
    // the view is destroyed.
    OnBackPressedCallback callback =
        new OnBackPressedCallback(true) {
          @Override
          public void handleOnBackPressed() {
            if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
              drawer.closeDrawer(GravityCompat.START);
            } else {
              // The view model returns true when the activity should handle this back press.
              // Disabling first makes the re-dispatched press skip this callback; without it, the
              // press would come straight back here.
              if (viewModel.onBackPressed() && isEnabled()) {
                // Disable this callback and pass the back press on to the activity
                setEnabled(false);
                requireActivity().onBackPressed();
              }
            }
          }
        };

    requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
  }

  @SuppressLint("WrongConstant")
  private void setupNavigationDrawer() {
    DrawerLayout drawer = getView().findViewById(R.id.navigation_drawer_layout);
    //noinspection ConstantConditions
    NavigationView navigationView = getView().findViewById(R.id.navigation_view);

    // The back handler is registered only here, so before a setup action arrives back presses go
    // straight to the activity's other handlers.
    setupBackPressHandler(drawer);

    getView().findViewById(R.id.import_topbar_menu_icon_span)
        .setOnClickListener(
            button -> {
              // The drawer is locked closed, so this programmatic open is the only way to show it;
              // a swipe cannot.
              drawer.openDrawer(Gravity.START);
              analyticsEventManager.logButtonPressed("menu");
            });

    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    adjustDrawerWidth(navigationView);
    // Header view 0 carries the menu; the subscription, sign-in and sign-out callbacks are passed
    // in so the handler can act without holding this fragment.
    NavigationDrawerMenuHandler.bindMenuClickListeners(
        navigationView.getHeaderView(0),
        drawer,
        getActivity(),
        this::showSubscriptionFromMenu,
        viewModel::signIn,
        viewModel::signOut,
        analyticsEventManager);
  }

  /**
   * Shrinks the drawer so at least the minimum right margin stays visible. For example, with a
   * 1080 px screen, a 960 px maximum width and a 200 px minimum margin, the margin would be 120,
   * so the width becomes 960 - 80 = 880. On screens wide enough for the margin, the width is left
   * unchanged.
   */
  private void adjustDrawerWidth(NavigationView navigationView) {
    int screenWidth = DimenUtils.getScreenWidth(getActivity().getWindowManager());
    int minRightMargin =
        getResources().getDimensionPixelOffset(R.dimen.navigation_drawer_min_margin_right);
    int maxDrawerWidth =
        getResources().getDimensionPixelOffset(R.dimen.navigation_drawer_max_width);
    int actualRightMargin = screenWidth - maxDrawerWidth;
    if (actualRightMargin < minRightMargin) {
      navigationView.getLayoutParams().width = maxDrawerWidth - (minRightMargin - actualRightMargin);
    }
  }

  private void observeDeleteVisibility() {
    viewModel
        .getHasSelection()
        .observe(
            getViewLifecycleOwner(),
            selected ->
                getView().findViewById(R.id.import_topbar_delete)
                    .setVisibility(selected ? View.VISIBLE : View.GONE));
  }

  private void observeProgress() {
    viewModel
        .isProgressVisible()
        .observe(
            getViewLifecycleOwner(),
            visible -> {
              if (visible) {
                // A true value schedules the overlay through the controller, and a false value
                // calls showThen on it.
                progressController.scheduleShow(100L, 500L);
              } else {
                progressController.showThen();
              }
            });
  }

  private void setupImportTabs() {
    // Returning early on an already set-up pager also skips the drawer and delete setup, so a
    // repeated setup action adds no second listener or back callback.
    if (setupViewPagerTabs()) return;
    setupNavigationDrawer();
    setupDeleteButton();
  }

  private boolean setupViewPagerTabs() {
    ViewPager tabsPager = getView().findViewById(R.id.import_tabs_pager);
    // An adapter on the pager marks this view as already set up.
    boolean listenersSet = tabsPager.getAdapter() != null;
    if (listenersSet) {
      return true;
    }
    setupPagerAdapter(tabsPager);
    TabLayout tabs = getView().findViewById(R.id.import_tabs);
    tabs.setupWithViewPager(tabsPager);
    return false;
  }

  private void setupPagerAdapter(ViewPager tabsPager) {
    // Uses the child fragment manager so the tab fragments belong to this fragment.
    ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

    // Order sets the tab positions: 0 is the gallery and 1 is the sessions list.
    adapter.addFragment(new GalleryFragment(), getString(R.string.import_tab_title_gallery));
    adapter.addFragment(AssetsFragment.newSessionInstance(), getString(R.string.import_tab_title_sessions));
    tabsPager.setAdapter(adapter);

    // Clears the view model's selection on every page selection, whatever the position.
    tabsPager.addOnPageChangeListener(
        new ViewPager.SimpleOnPageChangeListener() {
          @Override
          public void onPageSelected(int position) {
            viewModel.clearSelection();
          }
        });
  }

  private void setupDeleteButton() {
    getView().findViewById(R.id.import_topbar_delete)
        .setOnClickListener(
            OnSingleClickListener.create(
                (view) -> {
                  DeleteSessionDialog dialog = new DeleteSessionDialog();
                  // Shown through the parent fragment manager with the tag "deleteSession".
                  FragmentUtils.showDialogFragment(getParentFragmentManager(), dialog, "deleteSession");
                }));
  }

  private void setupLoginView() {
    NavigationView v = requireView().findViewById(R.id.navigation_view);
    final View navHeader = v.getHeaderView(0);

    // Each login state event refreshes the drawer header through loginViewController.
    viewModel
        .loginState()
        .observe(
            getViewLifecycleOwner(),
            new SelfDisposableEventObserver<>(
                state -> loginViewController.updateLoginState(requireContext(), navHeader, state)));
  }

  private void setupLogoClick() {
    requireView().findViewById(R.id.import_topbar_logo).setOnClickListener(v -> showSubscriptionFromLogo());
  }

  private void showSubscriptionFromLogo() {
    // The string tells the navigator the subscription screen was opened from the import screen
    // logo; the menu path passes "menu".
    subscriptionNavigator.navigateToSubscription(this, "import_screen");
  }

  private void showSubscriptionFromMenu() {
    subscriptionNavigator.navigateToSubscription(this, "menu");
  }

  private void observeUiActions() {
    viewModel
        .getUiActions()
        .observe(
            getViewLifecycleOwner(),
            (event) -> {
              NavController navController = Navigation.findNavController(getActivity(), R.id.main_nav_host_fragment);
              // The four checks below are separate, so an action matching none of them does
              // nothing.
              ImportViewModel.UiAction action = event.getContentIfNotHandled();
              if (action == ImportViewModel.UiAction.OPEN_SESSION) {
                navController.navigate(R.id.action_open_edit);
              }

              if (action == ImportViewModel.UiAction.START_ON_BOARDING_FLOW) {
                // The bundle goes only to the middle navigation. The three steps enter the
                // onboarding subgraph, then the subscription screen with reason "first_launch",
                // then the onboarding screen.
                Bundle bundle = new Bundle();
                bundle.putString("reason", "first_launch");
                navController.navigate(R.id.action_importFragment_to_onboarding_subgraph);
                navController.navigate(
                        R.id.action_editFragment_to_subscriptionFragment_onboarding_subgraph, bundle);
                navController.navigate(
                        R.id.action_subscriptionFragment_to_onboardingFragment_onboarding_subgraph);
              }

              if (action == ImportViewModel.UiAction.SETUP_IMPORT_SESSIONS_AND_GALLERY) {
                setupImportTabs();
              }

              if (action == ImportViewModel.UiAction.SETUP_GALLERY_AND_SHOW_SUBSCRIPTION) {
                // Tabs are built before the subscription screen is pushed with reason "daily
                // subscription".
                setupImportTabs();
                Bundle bundle = new Bundle();
                bundle.putString("reason", "daily subscription");
                navController.navigate(R.id.action_show_subscription, bundle);
              }
            });
  }

  /**
   * Holds fragments and titles in parallel lists, where index i of each list belongs to the same
   * tab.
   */
  private static class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @SuppressLint("WrongConstant")
    ViewPagerAdapter(FragmentManager manager) {
      // With this behavior only the current tab's fragment is resumed, and the others stop at
      // started.
      super(manager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    /**
     * getCount reads the list size, and setupPagerAdapter makes every addFragment call before
     * setAdapter, so the pager sees both tabs from the start.
     */
    void addFragment(Fragment fragment, String title) {
      fragments.add(fragment);
      titles.add(title);
    }
  }
}
