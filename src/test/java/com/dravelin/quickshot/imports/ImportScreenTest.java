/*
 * Drives the import screen through a full launch from SplashActivity under Robolectric, then
 * checks its gallery tab, its sessions tab, a refused storage permission and the navigation
 * drawer. Each test seeds its data before launching: FakeMediaStore rows, sessions written through
 * the app's repository DAO, or a local FortressServer with an installed WeChat. launch or
 * launchWithoutPermission then fills nav and screen. The helpers grid, press, tapRow and
 * visibility read and act on screen, and each lets the main looper run through AppRun.settle so
 * that views and navigation catch up before the asserts.
 */
package com.dravelin.quickshot.imports;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravelin.auth.WeChatReplies;
import com.dravelin.auth.wxapi.WXEntryActivity;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.SplashActivity;
import com.dravelin.quickshot.app.QuickshotApplication;
import com.dravelin.quickshot.session.db.SessionEntity;
import com.dravelin.quickshot.settings.SettingsActivity;
import com.dravelin.quickshot.testing.AppRun;
import com.dravelin.quickshot.utils.Preferences;
import com.google.android.material.navigation.NavigationView;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.fortress.FortressServer;

/** The import screen as a returning user reaches it from the launcher, on the app's own graph. */
@RunWith(RobolectricTestRunner.class)
public class ImportScreenTest {
  /**
   * Cast to the app's own application class so tests can reach its sessions repository, active
   * session and credentials manager.
   */
  private final QuickshotApplication app = (QuickshotApplication) RuntimeEnvironment.getApplication();
  /**
   * Both this and screen are set by launchWithoutPermission and are null before a launch, so every
   * helper that reads them needs a launch first.
   */
  private NavController nav;
  private View screen;

  /**
   * Writes a real 32x24 JPEG into the cache dir, so media rows and sessions point at files that
   * can be decoded; the same name always gives the same file, e.g. jpeg("a1") writes cache/a1.jpg
   * and overwrites any earlier one.
   */
  private File jpeg(String name) throws Exception {
    File file = new File(app.getCacheDir(), name + ".jpg");
    try (OutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return file;
  }

  @BeforeClass
  public static void androidId() {
    // Analytics reads ANDROID_ID while the application is injected.
    Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5a1e");
  }

  private void launch() throws Exception {
    // Granting on the shadow application lets the gallery read the media store without a prompt.
    shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
    launchWithoutPermission();
  }

  private void launchWithoutPermission() throws Exception {
    // Marks onboarding as seen and records the subscription screen as just shown, so the launch is
    // expected to land on the import screen rather than on either of those.
    Preferences.Onboarding.setSeen(app, true);
    Preferences.SubscriptionScreen.recordLastTimeShown(app);
    // The activity AppRun.follow returns for the launcher intent must be a FragmentActivity that
    // hosts the main nav host fragment; otherwise the cast or the lookup fails.
    Activity main = AppRun.follow(new Intent(app, SplashActivity.class).setAction(Intent.ACTION_MAIN));
    NavHostFragment host = (NavHostFragment) ((FragmentActivity) main).getSupportFragmentManager()
        .findFragmentById(R.id.main_nav_host_fragment);
    nav = host.getNavController();
    // The primary navigation fragment is the destination shown at launch; screen keeps that view
    // and is not refreshed after later navigation.
    screen = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
  }

  private int sessionCount() {
    // The count runs on the io scheduler and the test blocks for it, so the database call stays
    // off the test's own thread.
    return Single.fromCallable(app.sessionsRepository::getSessionCount).subscribeOn(Schedulers.io()).blockingGet();
  }

  /**
   * Switches the pager to tab and returns that page's asset grid; page 0 is the one holding the
   * albums spinner, and any other tab matches a child without it, so grid(1) returns the first
   * such child; returns null when no child matches.
   */
  private RecyclerView grid(int tab) throws Exception {
    ViewPager pager = screen.findViewById(R.id.import_tabs_pager);
    pager.setCurrentItem(tab);
    // Lets the page switch and any loading finish before the children are searched.
    AppRun.settle(300);
    for (int i = 0; i < pager.getChildCount(); i++) {
      View page = pager.getChildAt(i);
      // True when the page has the spinner and tab is 0, or has no spinner and tab is not 0.
      if ((page.findViewById(R.id.import_albums_spinner) != null) == (tab == 0)) {
        return page.findViewById(R.id.import_assets_recycler_view);
      }
    }
    return null;
  }

  /**
   * Clicks or long-clicks the image of the item at position; the item must already be laid out,
   * because findViewHolderForAdapterPosition gives null otherwise and this line then throws.
   */
  private void press(RecyclerView grid, int position, boolean longPress) throws Exception {
    View image = grid.findViewHolderForAdapterPosition(position).itemView
        .findViewById(R.id.import_asset_item_image_view);
    if (longPress) {
      image.performLongClick();
    } else {
      image.performClick();
    }
    AppRun.settle(300);
  }

  @Test
  public void galleryListsAlbumsAndATappedImageOpensInTheEditor() throws Exception {
    // Installed before launch so the gallery's first query reads these rows.
    FakeMediaStore media = FakeMediaStore.install();
    String[] names = {"a1", "a2", "b1"};
    // The first letter is the bucket, giving "Album a" with a1 and a2 and "Album b" with b1;
    // modified times are 0, 1 and 2 in that order.
    for (int i = 0; i < names.length; i++) {
      media.addImage(jpeg(names[i]).getPath(), names[i].substring(0, 1),
          "Album " + names[i].charAt(0), "image/jpeg", i);
    }
    launch();
    // The loader overlay is gone once the media query has come back.
    assertEquals(View.GONE, screen.findViewById(R.id.import_fragment_loader_overlay).getVisibility());
    // "All photos" and the two buckets.
    assertEquals(3, ((Spinner) screen.findViewById(R.id.import_albums_spinner)).getAdapter().getCount());
    RecyclerView grid = grid(0);
    // All three seeded images are listed in the grid.
    assertEquals(3, grid.getAdapter().getItemCount());

    // Tapping the first image must open the editor and create exactly one session.
    press(grid, 0, false);
    AppRun.settle(500);
    assertEquals(R.id.editFragment, nav.getCurrentDestination().getId());
    assertEquals(1, sessionCount());
  }

  @Test
  public void sessionsAreSelectedByLongPressBackClearsAndDeleteAsksFirst() throws Exception {
    // Seeds sessions s0, s1 and s2, each with its own source and thumbnail JPEG; creation times go
    // back by i milliseconds, so s0 is the newest.
    for (int i = 0; i < 3; i++) {
      String id = "s" + i;
      // Each insert is chained with saving the session's initial step and blocked on, so all three
      // sessions exist before launch.
      app.sessionsRepository.dao.insertSession(new SessionEntity(id,
          new Date(System.currentTimeMillis() - i), false, jpeg("s" + i).getPath(),
          jpeg("t" + i).getPath(), 0))
          .andThen(Completable.fromAction(() ->
              app.sessionsRepository.dao.saveStep(app.sessionsRepository.createInitialStep(id))))
          .subscribeOn(Schedulers.io()).blockingAwait();
    }
    launch();
    RecyclerView grid = grid(1);
    assertEquals(3, grid.getAdapter().getItemCount());
    View delete = screen.findViewById(R.id.import_topbar_delete);
    // Two long presses select two sessions and show the delete button; back then clears the
    // selection and hides it again.
    press(grid, 0, true);
    press(grid, 1, true);
    assertEquals(View.VISIBLE, delete.getVisibility());
    ((Activity) screen.getContext()).onBackPressed();
    AppRun.settle(300);
    assertEquals(View.GONE, delete.getVisibility());

    // Selecting positions 0 and 2 and confirming deletes two of the three sessions, so one is
    // left.
    press(grid, 0, true);
    press(grid, 2, true);
    delete.performClick();
    AppRun.settle(300);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppRun.settle(500);
    assertEquals(1, sessionCount());

    // The grid is looked up again after the delete; its only item is s1, and tapping it makes s1
    // the active session and opens the editor.
    press(grid(1), 0, false);
    assertEquals("s1", app.activeSession.getSessionId());
    assertEquals(R.id.editFragment, nav.getCurrentDestination().getId());
  }

  @Test
  public void refusedStoragePermissionShowsTheSnackbarToTheAppSettings() throws Exception {
    // Launches without the permission, then passes a denial to the gallery fragment directly, as
    // the result of a permission prompt would arrive; the request code given is 0.
    launchWithoutPermission();
    // The gallery fragment is found from the spinner view it owns.
    GalleryFragment gallery = (GalleryFragment) FragmentManager.findFragment(
        screen.findViewById(R.id.import_albums_spinner));
    gallery.onRequestPermissionsResult(0, new String[] {READ_EXTERNAL_STORAGE},
        new int[] {PackageManager.PERMISSION_DENIED});
    AppRun.settle(300);
    // The snackbar text is searched from the window's root view rather than from screen.
    assertEquals(app.getString(R.string.read_external_storage_permission_denied), ((TextView)
        screen.getRootView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
  }

  /**
   * Opens the drawer without animation and clicks a row in its header, then steps the close by
   * hand: at most 20 steps of 50 ms, about 1 s of looper time, stopping as soon as the drawer is
   * no longer visible.
   */
  private void tapRow(int row) throws Exception {
    DrawerLayout drawer = screen.findViewById(R.id.navigation_drawer_layout);
    drawer.openDrawer(GravityCompat.START, false);
    ((NavigationView) screen.findViewById(R.id.navigation_view)).getHeaderView(0)
        .findViewById(row).performClick();
    // The row acts once the drawer has closed; nothing draws here, so the close is stepped.
    for (int step = 0; step < 20 && drawer.isDrawerVisible(GravityCompat.START); step++) {
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
      // Each step first advances looper time, then lets the drawer move by that much.
      drawer.computeScroll();
    }
    AppRun.settle(200);
  }

  /**
   * The drawer rows live in the first header view of the navigation view, not in its menu.
   */
  private int visibility(int row) {
    return ((NavigationView) screen.findViewById(R.id.navigation_view)).getHeaderView(0)
        .findViewById(row).getVisibility();
  }

  @Test
  public void drawerRowsOpenTheirScreensAndContactUsMailsTheLog() throws Exception {
    launch();
    // Before any sign-in only the login row shows.
    assertEquals(View.VISIBLE, visibility(R.id.navigation_menu_login));
    assertEquals(View.GONE, visibility(R.id.navigation_menu_logout));

    tapRow(R.id.navigation_menu_settings);
    // Settings opens its own activity, read as the next intent the shadow application started.
    assertEquals(SettingsActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    tapRow(R.id.navigation_menu_share_quickshot);
    // Share and contact go through a chooser, so the real intent is carried in the chooser's
    // EXTRA_INTENT.
    Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getString(R.string.share_us_play_store_link)));
    tapRow(R.id.navigation_menu_contact_us);
    Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    // The mail goes to the app's contact address, and its body contains the feedback_mail_version
    // string.
    assertEquals(app.getString(R.string.contact_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.feedback_mail_version)));
    tapRow(R.id.navigation_menu_help);
    // Help is a destination in the nav graph rather than a separate activity.
    assertEquals(R.id.helpFragment, nav.getCurrentDestination().getId());
  }

  @Test
  public void weChatSignInFromTheDrawerSwapsTheRowsAndLogoutSignsOut() throws Exception {
    // The FortressServer listens on its fixed port for the whole test and closes when the block
    // ends.
    try (FortressServer fortress = new FortressServer(FortressServer.PORT).start()) {
      // installWeChat makes WeChat appear installed, so the login row sends its auth request.
      WeChatReplies.installWeChat(app);
      launch();
      tapRow(R.id.navigation_menu_login);
      // WeChat answers the request the app sent it with a code, which Fortress exchanges.
      String state = shadowOf(app).getNextStartedActivity().getStringExtra("_wxapi_sendauth_req_state");
      // Creating WXEntryActivity with the reply intent delivers the auth response as WeChat would.
      Robolectric.buildActivity(WXEntryActivity.class,
          WeChatReplies.authReply(app, state, "wx-code", BaseResp.ErrCode.ERR_OK)).create();
      // The longer settle leaves time for the code exchange with the local server to finish.
      AppRun.settle(1500);
      assertTrue(app.userCredentialsManager.hasCredentials());
      assertEquals(View.GONE, visibility(R.id.navigation_menu_login));
      // Logout drops the credentials and brings the login row back.
      tapRow(R.id.navigation_menu_logout);
      assertEquals(View.VISIBLE, visibility(R.id.navigation_menu_login));
      assertFalse(app.userCredentialsManager.hasCredentials());
    }
  }
}
