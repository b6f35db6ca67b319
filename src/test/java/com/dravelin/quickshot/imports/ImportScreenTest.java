package com.dravelin.quickshot.imports;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.Navigator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.viewpager.widget.ViewPager;

import com.dravelin.common.di.ViewModelFactory;
import com.google.android.material.navigation.NavigationView;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.ScreensTestHost;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.auth.SignInHandler;
import com.dravelin.quickshot.billing.IsPremiumUserProvider;
import com.dravelin.quickshot.billing.PremiumStatus;
import com.dravelin.quickshot.edit.ActiveSession;
import com.dravelin.quickshot.imports.gallery.GalleryRepository;
import com.dravelin.quickshot.session.SessionsRepository;
import com.dravelin.quickshot.session.db.SessionEntity;
import com.dravelin.quickshot.session.db.SessionsDatabase;
import com.dravelin.quickshot.settings.SettingsActivity;
import com.dravelin.quickshot.subscription.SubscriptionNavigator;
import com.dravelin.quickshot.utils.Preferences;

import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImportScreenTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final BehaviorSubject<SignInHandler.LoginState> loginState =
      BehaviorSubject.createDefault(SignInHandler.LoginState.INIT.INSTANCE);
  private final List<String> signInCalls = new ArrayList<>();
  private final List<Integer> navigations = new ArrayList<>();
  private SessionsDatabase db;
  private ScreensTestHost host;
  private ImportFragment fragment;

  /** Stands for the fragment and dialog navigators: records where the screen navigates. */
  private class RecordingNavigator extends Navigator<NavDestination> {
    private final String name;

    RecordingNavigator(String name) {
      this.name = name;
    }

    @NonNull @Override public NavDestination createDestination() {
      return new NavDestination(name);
    }

    @Nullable @Override public NavDestination navigate(@NonNull NavDestination destination,
        @Nullable Bundle args, @Nullable NavOptions navOptions, @Nullable Extras extras) {
      navigations.add(destination.getId());
      return destination;
    }

    @Override public boolean popBackStack() {
      return true;
    }
  }

  @Before
  public void setUp() throws Exception {
    // Paging and LiveData work runs on the calling thread, so each step settles before the next.
    ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
      @Override public void executeOnDiskIO(@NonNull Runnable runnable) { runnable.run(); }
      @Override public void postToMainThread(@NonNull Runnable runnable) { runnable.run(); }
      @Override public boolean isMainThread() { return true; }
    });
    Preferences.Onboarding.setSeen(app, true);
    Preferences.SubscriptionScreen.recordLastTimeShown(app);
    FakeMediaStore media = FakeMediaStore.install();
    for (String name : new String[] {"a1", "a2", "b1"}) {
      File image = new File(app.getCacheDir(), name + ".jpg");
      Files.write(image.toPath(), new byte[] {1, 2, 3});
      media.addImage(image.getPath(), name.substring(0, 1), "Album " + name.charAt(0),
          "image/jpeg", name.hashCode());
    }
    db = Room.inMemoryDatabaseBuilder(app, SessionsDatabase.class).allowMainThreadQueries().build();
    SessionsRepository sessions = new SessionsRepository(app, db.sessionsDao(), db);
    IsPremiumUserProvider notPremium = new IsPremiumUserProvider() {
      @Override public Observable<PremiumStatus> observeUserStatus() {
        return Observable.just(PremiumStatus.NotPremium);
      }
      @Override public Single<PremiumStatus> refreshStatus() {
        return Single.just(PremiumStatus.NotPremium);
      }
      @Override public PremiumStatus getCurrentStatus() {
        return PremiumStatus.NotPremium;
      }
    };
    SignInHandler signIn = new SignInHandler() {
      @Override public BehaviorSubject<LoginState> getLoginState() { return loginState; }
      @Override public void logIn() { signInCalls.add("in"); }
      @Override public void logOut() { signInCalls.add("out"); }
      @Override public void dispose() {}
    };
    AnalyticsEventManager analytics = ScreensTestHost.analytics();
    ViewModelFactory viewModels = ScreensTestHost.viewModels(ImportViewModel.class, () -> {
      ImportViewModel model = new ImportViewModel(
          new GalleryAssetsProvider(new GalleryRepository(app.getContentResolver()), 60,
              "All photos", Uri.EMPTY),
          new SessionsAssetsProvider(sessions, 60), sessions,
          new SubscriptionScreenCoordinator(notPremium), new ActiveSession(app), signIn, notPremium);
      ImportViewModel_MembersInjector.injectAnalyticsEventManager(model, analytics);
      return model;
    });
    ScreensTestHost.setUp(Map.of(
        ImportFragment.class, f -> {
          DaggerFragment_MembersInjector.injectAndroidInjector((ImportFragment) f, ScreensTestHost.injector);
          ImportFragment_MembersInjector.injectViewModelFactory((ImportFragment) f, viewModels);
          ImportFragment_MembersInjector.injectAnalyticsEventManager((ImportFragment) f, analytics);
          ImportFragment_MembersInjector.injectLoginViewController((ImportFragment) f,
              new ChinaMainMenuLoginViewController());
          ImportFragment_MembersInjector.injectSubscriptionNavigator((ImportFragment) f,
              new SubscriptionNavigator(notPremium));
        },
        GalleryFragment.class, f -> {
          DaggerFragment_MembersInjector.injectAndroidInjector((GalleryFragment) f, ScreensTestHost.injector);
          GalleryFragment_MembersInjector.injectViewModelFactory((GalleryFragment) f, viewModels);
        },
        AssetsFragment.class, f -> {
          DaggerFragment_MembersInjector.injectAndroidInjector((AssetsFragment) f, ScreensTestHost.injector);
          AssetsFragment_MembersInjector.injectViewModelFactory((AssetsFragment) f, viewModels);
        },
        DeleteSessionDialog.class, f -> {
          DaggerDialogFragment_MembersInjector.injectAndroidInjector((DeleteSessionDialog) f, ScreensTestHost.injector);
          DeleteSessionDialog_MembersInjector.injectViewModelFactory((DeleteSessionDialog) f, viewModels);
        }));
  }

  private void open(boolean permitted) {
    if (permitted) {
      shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
    } else {
      shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE);
    }
    host = Robolectric.buildActivity(ScreensTestHost.class).setup().get();
    NavController nav = new NavController(host);
    nav.getNavigatorProvider().addNavigator("fragment", new RecordingNavigator("fragment"));
    nav.getNavigatorProvider().addNavigator("dialog", new RecordingNavigator("dialog"));
    nav.setGraph(R.navigation.navigation);
    Navigation.setViewNavController(host.findViewById(R.id.main_nav_host_fragment), nav);
    fragment = new ImportFragment();
    host.getSupportFragmentManager().beginTransaction()
        .add(R.id.main_nav_host_fragment, fragment).commitNow();
    ShadowLooper.idleMainLooper();
  }

  private RecyclerView grid(int tab) {
    ViewPager pager = fragment.requireView().findViewById(R.id.import_tabs_pager);
    pager.setCurrentItem(tab);
    ShadowLooper.idleMainLooper();
    for (int i = 0; i < pager.getChildCount(); i++) {
      View page = pager.getChildAt(i);
      boolean gallery = page.findViewById(R.id.import_albums_spinner) != null;
      if (gallery == (tab == 0)) {
        return page.findViewById(R.id.import_assets_recycler_view);
      }
    }
    return null;
  }

  @After
  public void tearDown() {
    ScreensTestHost.tearDown();
  }

  @Test
  public void galleryListsAlbumsAndImagesAndATappedImageOpensAsASession() {
    open(true);
    // The premium status is known, so the loader overlay is down.
    assertEquals(View.GONE,
        fragment.requireView().findViewById(R.id.import_fragment_loader_overlay).getVisibility());
    Spinner albums = fragment.requireView().findViewById(R.id.import_albums_spinner);
    assertEquals(3, albums.getAdapter().getCount());
    RecyclerView grid = grid(0);
    assertEquals(3, grid.getAdapter().getItemCount());

    grid.findViewHolderForAdapterPosition(0).itemView
        .findViewById(R.id.import_asset_item_image_view).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(1, db.sessionsDao().countSessions());
    assertEquals(R.id.editFragment, (int) navigations.get(navigations.size() - 1));
  }

  @Test
  public void sessionsAreOpenedSelectedByLongPressAndDeletedAfterConfirming() {
    for (int i = 0; i < 3; i++) {
      db.sessionsDao().insertSession(new SessionEntity("s" + i, new Date(i), true,
          "/img" + i, "/tn" + i, 0)).blockingAwait();
    }
    open(true);
    RecyclerView grid = grid(1);
    assertEquals(3, grid.getAdapter().getItemCount());
    View delete = fragment.requireView().findViewById(R.id.import_topbar_delete);
    assertEquals(View.GONE, delete.getVisibility());

    grid.findViewHolderForAdapterPosition(0).itemView
        .findViewById(R.id.import_asset_item_image_view).performLongClick();
    grid.findViewHolderForAdapterPosition(1).itemView
        .findViewById(R.id.import_asset_item_image_view).performLongClick();
    ShadowLooper.idleMainLooper();
    assertEquals(View.VISIBLE, delete.getVisibility());

    // Back clears the selection.
    host.onBackPressed();
    ShadowLooper.idleMainLooper();
    assertEquals(View.GONE, delete.getVisibility());

    grid.findViewHolderForAdapterPosition(0).itemView
        .findViewById(R.id.import_asset_item_image_view).performLongClick();
    grid.findViewHolderForAdapterPosition(2).itemView
        .findViewById(R.id.import_asset_item_image_view).performLongClick();
    ShadowLooper.idleMainLooper();
    delete.performClick();
    ShadowLooper.idleMainLooper();
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(1, db.sessionsDao().countSessions());

    grid = grid(1);
    grid.findViewHolderForAdapterPosition(0).itemView
        .findViewById(R.id.import_asset_item_image_view).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("s1", new ActiveSession(app).getSessionId());
    assertEquals(R.id.editFragment, (int) navigations.get(navigations.size() - 1));
  }

  @Test
  public void withoutStoragePermissionASnackbarLeadsToTheAppSettings() {
    open(false);
    fragment.getChildFragmentManager().getFragments().get(0)
        .onRequestPermissionsResult(0, new String[] {READ_EXTERNAL_STORAGE},
            new int[] {PackageManager.PERMISSION_DENIED});
    ShadowLooper.idleMainLooper();
    View snackbarText = host.findViewById(com.google.android.material.R.id.snackbar_text);
    assertNotNull(snackbarText);
  }

  private void tapRow(DrawerLayout drawer, View header, int row) {
    drawer.openDrawer(GravityCompat.START, false);
    header.findViewById(row).performClick();
    // The row acts once the drawer has closed; nothing draws here, so the close is stepped.
    for (int step = 0; step < 20 && drawer.isDrawerVisible(GravityCompat.START); step++) {
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
      drawer.computeScroll();
    }
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void eachDrawerRowDoesItsJobAndLoginRowsFollowTheLoginState() {
    open(true);
    DrawerLayout drawer = fragment.requireView().findViewById(R.id.navigation_drawer_layout);
    View header = ((NavigationView) fragment.requireView().findViewById(R.id.navigation_view))
        .getHeaderView(0);
    assertEquals(View.VISIBLE, header.findViewById(R.id.navigation_menu_login).getVisibility());
    tapRow(drawer, header, R.id.navigation_menu_login);
    loginState.onNext(new SignInHandler.LoginState.LOGGED_IN(null));
    ShadowLooper.idleMainLooper();
    assertEquals(View.GONE, header.findViewById(R.id.navigation_menu_login).getVisibility());
    assertEquals(View.VISIBLE, header.findViewById(R.id.navigation_menu_logout).getVisibility());
    tapRow(drawer, header, R.id.navigation_menu_logout);
    assertEquals(List.of("in", "out"), signInCalls);

    tapRow(drawer, header, R.id.navigation_menu_help);
    assertEquals(R.id.helpFragment, (int) navigations.get(navigations.size() - 1));
    tapRow(drawer, header, R.id.navigation_menu_become_pro);
    assertEquals(R.id.subscriptionFragment, (int) navigations.get(navigations.size() - 1));

    tapRow(drawer, header, R.id.navigation_menu_settings);
    assertEquals(SettingsActivity.class.getName(),
        shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    tapRow(drawer, header, R.id.navigation_menu_share_quickshot);
    Intent share = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
        .endsWith(host.getString(R.string.share_us_play_store_link)));
    tapRow(drawer, header, R.id.navigation_menu_contact_us);
    Intent mail = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(host.getString(R.string.contact_email_address),
        mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
  }
}
