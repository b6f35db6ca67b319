package com.dravelin.quickshot.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.dravelin.common.nn.ModelImportException;
import com.dravelin.common.ui.Slider;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.SplashActivity;
import com.dravelin.quickshot.log.InMemoryTree;
import com.dravelin.quickshot.features.BrushStrokeModel;
import com.dravelin.quickshot.features.OverlayItem;
import com.dravelin.common.render.types.RectF;
import com.dravelin.quickshot.features.PainterMode;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.testing.AppRun;
import com.dravelin.quickshot.toolbar.ToolbarItem;
import com.dravelin.quickshot.utils.Preferences;
import com.dravelin.quickshot.whatsNew.WhatsNewDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.assets.AssetServer;

/** The editor as the app opens it: an image opened with the app lands in EditFragment. */
@RunWith(RobolectricTestRunner.class)
public class EditFragmentTest {

    /**
     * This is the Robolectric application, so it is the same context the launched activities use.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This field is replaced by reopen() with the new fragment instance, so helpers must read it
     * through the field and not keep a copy.
     */
    private EditFragment editor;
    /**
     * This is the launched activity's first fragment, which nav() treats as a NavHostFragment. The
     * editor is its primary navigation fragment.
     */
    private Fragment host;
    /**
     * These servers are closed in stopServers after each test.
     */
    private final List<AutoCloseable> servers = new ArrayList<>();

    @Before
    public void openImage() throws Exception {
        // Robolectric's device id is empty, so a non-empty one is set before the application
        // starts and reads it.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5a1e");
        // A user in the watermark experiment's watermark variant (the token is random otherwise).
        context.getSharedPreferences("ExperimentsToken", Context.MODE_PRIVATE).edit()
                .putFloat("ExperimentsToken", 0.75f).putStringSet("ActivatedExperiments", Set.of("watermark"))
                .putString("watermark", "watermark").commit();
        // Onboarding marked as seen and the subscription screen recorded as just shown make this
        // launch a returning user's launch.
        Preferences.Onboarding.setSeen(context, true);
        Preferences.SubscriptionScreen.recordLastTimeShown(context);
        File image = new File(context.getCacheDir(), "photo.jpg");
        // The 64-pixel width is the image edge that the crop test expects the right side of the
        // crop rect to reach.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (OutputStream out = new FileOutputStream(image)) {
            // This file, compressed as JPEG at quality 90, is what the app decodes when the intent
            // is followed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity screen = AppRun.follow(new Intent(context, SplashActivity.class)
                .setAction(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(image), "image/*"));
        // get(0) relies on the nav host being the activity's first fragment.
        host = ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
        // The editor is the fragment the nav host's child manager marks as primary.
        editor = (EditFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private EditState state() {
        // State is always read from the current editor's view model, so it stays valid after
        // reopen().
        return editor.viewModel.editStateManager.getCurrentState();
    }

    private NavController nav() {
        return ((NavHostFragment) host).getNavController();
    }

    /** Leaves the editor for the import screen and opens the active session again. */
    private void reopen() throws InterruptedException {
        // The home button leaves the editor for the import screen, and settle lets that navigation
        // finish.
        editor.viewHolder.homeButton.performClick();
        AppRun.settle(300);
        // The longer settle after navigate gives the session time to load again before the new
        // editor is looked up.
        nav().navigate(R.id.action_open_edit);
        AppRun.settle(1500);
        // The editor must be fetched again because navigation creates a new fragment instance.
        editor = (EditFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * All events of one gesture share downTime, while the event time is the current clock. Idling
     * the looper between events therefore makes the gesture's events advance in time.
     */
    private void touch(int action, float x, float y, long downTime) {
        editor.viewHolder.renderView.dispatchTouchEvent(
                MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Two fingers: the second one moves from {@code b0} to {@code b1} round the first at {@code a}. */
    private void twoFingers(PointF a, PointF b0, PointF b1) throws InterruptedException {
        // The first finger goes down at a and stays there. The second joins at b0 and moves in 5
        // equal steps to b1. For example, with b0 = (140,100) and b1 = (100,160), step i = 2
        // places it at (124,124).
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, a.x, a.y, down);
        for (int i = 0; i <= 5; i++) {
            // Shifting 1 into the pointer-index bits marks this POINTER_DOWN as the second
            // pointer's, the one at index 1.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            // Each event is 20 ms apart, like the move events of a real drag.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            touchTwoPointers(action, a, new PointF(b0.x + (b1.x - b0.x) * i / 5, b0.y + (b1.y - b0.y) * i / 5), down);
        }
        // The second finger lifts at b1 before the first finger's final UP, so the gesture ends in
        // the order a device sends.
        touchTwoPointers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a, b1, down);
        touch(MotionEvent.ACTION_UP, a.x, a.y, down);
        AppRun.settle(300);
    }

    private void touchTwoPointers(int action, PointF a, PointF b, long downTime) {
        // The first pointer keeps the default id of 0, and the second gets id 1.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = a.x;
        at[0].y = a.y;
        at[1].x = b.x;
        at[1].y = b.y;
        // The arguments give two pointers, meta and button state 0, x and y precision 1, and
        // device id, edge flags, source and flags all 0.
        editor.viewHolder.renderView.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void useAssetServer() throws Exception {
        // This server is closed by stopServers after the test.
        servers.add(AssetServer.startDefault());
    }

    @After
    public void stopServers() throws Exception {
        for (AutoCloseable server : servers) {
            server.close();
        }
    }

    /** One finger dragged across the image. */
    private void drag(float x0, float y0, float x1, float y1) throws InterruptedException {
        // DOWN at the start, five evenly spaced MOVEs and UP at the end. For example, drag(40, 40,
        // 120, 90) moves first to (56, 50).
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x0, y0, down);
        for (int i = 1; i <= 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, down);
        }
        touch(MotionEvent.ACTION_UP, x1, y1, down);
        AppRun.settle(300);
    }

    private float light() {
        // This is the light value from the session's adjust model, which the slider test compares
        // before and after.
        return state().sessionState().adjustModel().getLight();
    }

    private List<String> tools() {
        // Toolbar item titles are the identifiers that tap() looks up.
        return editor.viewHolder.toolbar.getToolbarItems().stream()
                .map(ToolbarItem::getTitle).collect(Collectors.toList());
    }

    private void tap(String id) throws InterruptedException {
        // This calls the click listener directly with the item whose title matches. A missing id
        // gives indexOf -1, and get(-1) then throws.
        editor.viewHolder.toolbar.toolbarItemClickListener.onItemClick(
                editor.viewHolder.toolbar.getToolbarItems().get(tools().indexOf(id)));
        AppRun.settle(300);
    }

    private String press(View button) throws InterruptedException {
        button.performClick();
        AppRun.settle(300);
        // This returns the undo/redo label as shown right after the press.
        return editor.viewHolder.undoRedoLabel.getText().toString();
    }

    @Test
    public void adjustsLightAndUndoesIt() throws Exception {
        // The tool list is passed as the failure message, so a mismatch prints what the toolbar
        // holds.
        assertTrue(tools().toString(), tools().containsAll(List.of("looks", "magic", "heal", "sky", "adjust")));
        float before = light();

        tap("adjust");
        tap("adjust_light");
        // The listener is called directly. The start and stop tracking calls bracket the value
        // changes the way a user's drag would.
        Slider.OnChangeListener slider = editor.viewHolder.stateBarSlider.onChangeListener;
        slider.onStartTrackingTouch();
        slider.onValueChange(0.7f);
        slider.onValueChange(0.9f);
        slider.onStopTrackingTouch();
        AppRun.settle(300);
        // The light value must already be 0.9 before accepting, so the slider applies it live.
        assertEquals(0.9f, light(), 1e-6);
        editor.viewHolder.toolbar.acceptOrRejectFeatureListener.onAcceptOrReject(true);
        AppRun.settle(300);
        assertEquals(0.9f, light(), 1e-6);
        // After accepting, the toolbar shows the top-level tools again, including looks.
        assertTrue(tools().contains("looks"));

        // Each label is read right after its own press, because redo replaces the label that undo
        // set.
        String undone = press(editor.viewHolder.undoButton);
        float afterUndo = light();
        String redone = press(editor.viewHolder.redoButton);
        assertEquals(before, afterUndo, 1e-6);
        assertEquals(0.9f, light(), 1e-6);
        assertEquals("Undo Adjust", undone);
        assertEquals("Redo Adjust", redone);
    }

    @Test
    public void longPressUndoesAndRedoesAllAndTheHistoryOutlivesTheEditor() throws Exception {
        // Two accepted rotations make the rotation 2, so the undo-all and redo-all steps below
        // have a change to undo and redo.
        for (int i = 0; i < 2; i++) {
            tap("crop");
            tap("crop_rotate");
            editor.viewHolder.toolbar.acceptOrRejectFeatureListener.onAcceptOrReject(true);
            AppRun.settle(300);
        }
        assertEquals(2, state().sessionState().cropModel().getRotation());

        editor.viewHolder.undoButton.performLongClick();
        AppRun.settle(300);
        assertEquals("Undo all", editor.viewHolder.undoRedoLabel.getText().toString());
        assertEquals(0, state().sessionState().cropModel().getRotation());
        assertTrue(editor.viewHolder.redoButton.isEnabled());
        editor.viewHolder.redoButton.performLongClick();
        AppRun.settle(300);
        assertEquals("Redo all", editor.viewHolder.undoRedoLabel.getText().toString());
        assertEquals(2, state().sessionState().cropModel().getRotation());
        // One single undo leaves the rotation at 1. reopen() then has to keep both this value and
        // the redo step.
        press(editor.viewHolder.undoButton);

        reopen();
        assertEquals(1, state().sessionState().cropModel().getRotation());
        assertTrue(editor.viewHolder.redoButton.isEnabled());
        press(editor.viewHolder.redoButton);
        assertEquals(2, state().sessionState().cropModel().getRotation());
    }

    @Test
    public void anOverlayThatCannotBeDownloadedShowsTheNetworkErrorAndIsNotApplied() throws Exception {
        // No asset server runs in this test, so downloading the overlay fails.
        tap("overlays");
        tap("SB02.jpg");
        AppRun.settle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The error is read from the message view of the dialog that was shown last.
        assertEquals(context.getString(R.string.subscription_network_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(state().sessionState().overlayModel().getItems().isEmpty());
    }

    @Test
    public void eraserAndBrushStrokesReachTheOverlayMask() throws Exception {
        // This overlay has to download, so the asset server is started first.
        useAssetServer();
        tap("overlays");
        tap("SB02.jpg");
        AppRun.settle(1000);
        assertEquals(View.VISIBLE, editor.viewHolder.maskEraserIcon.getVisibility());

        // The eraser drag comes before the brush drag, and the assertion below expects the strokes
        // in that same order.
        editor.viewHolder.maskEraserIcon.performClick();
        AppRun.settle(100);
        drag(40, 40, 120, 90);
        editor.viewHolder.maskBrushIcon.performClick();
        AppRun.settle(100);
        drag(60, 120, 150, 60);

        List<BrushStrokeModel> strokes = state().sessionState().overlayModel().getBrushStrokes();
        assertEquals(List.of(PainterMode.ERASE, PainterMode.PAINT),
                strokes.stream().map(BrushStrokeModel::getMode).collect(Collectors.toList()));
        // One drag sends a DOWN, five MOVEs and an UP, so a recorded stroke has more than two
        // points.
        assertTrue(strokes.get(1).getPoints().size() > 2);
    }

    @Test
    public void bundledFilterSkyAndOverlayApply() throws Exception {
        // The longer settle gives the filter list time to load before an item is tapped.
        tap("filters");
        AppRun.settle(1500);
        tap("BW10.jpg");
        // get() throws if no filter name is set, which fails the test.
        assertEquals("BW10.jpg", state().sessionState().filtersModel().getFilterName().get());
        editor.viewHolder.toolbar.acceptOrRejectFeatureListener.onAcceptOrReject(true);
        AppRun.settle(300);
        tap("sky");
        tap("VLT02.jpg");
        assertEquals("VLT02.jpg", state().sessionState().skyModel().getName().get());
        editor.viewHolder.toolbar.acceptOrRejectFeatureListener.onAcceptOrReject(true);
        AppRun.settle(300);
        tap("overlays");
        tap("SB01.jpg");
        AppRun.settle(1000);
        assertEquals("SB01.jpg", state().sessionState().overlayModel().getOverlayName().get());
        assertEquals(View.VISIBLE, editor.viewHolder.overlayWidgetView.getVisibility());
    }

    @Test
    public void longPressOnTheImageShowsTheOriginalUntilReleased() throws Exception {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 80, 80, down);
        // Holding for 1000 ms with no movement makes this a long press, and the test expects the
        // editor to be paused while it lasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(editor.viewModel.editor.paused);
        touch(MotionEvent.ACTION_UP, 80, 80, down);
        AppRun.settle(100);
        assertFalse(editor.viewModel.editor.paused);
    }

    @Test
    public void watermarkSwitchOffSendsANonPremiumUserToThePaywall() throws Exception {
        // The watermark switch starts checked because openImage stored the watermark variant of
        // the watermark experiment.
        editor.viewHolder.exportButton.performClick();
        AppRun.settle(300);
        assertTrue(editor.viewHolder.watermarkSwitch.isChecked());
        editor.viewHolder.watermarkSwitch.performClick();
        // The assertion comes without any settle, so the navigation to the paywall must happen
        // synchronously within the click.
        assertEquals(R.id.subscriptionDialogFragment, nav().getCurrentDestination().getId());
        assertEquals("remove_watermark",
                nav().getCurrentBackStackEntry().getArguments().getString("reason"));
    }

    @Test
    public void acceptingAProOverlaySendsANonPremiumUserToThePaywall() throws Exception {
        useAssetServer();
        tap("overlays");
        tap("SB02.jpg");
        AppRun.settle(1000);
        editor.viewHolder.toolbar.acceptOrRejectFeatureListener.onAcceptOrReject(true);
        assertEquals(R.id.subscriptionDialogFragment, nav().getCurrentDestination().getId());
        assertEquals("accept_feature_overlays",
                nav().getCurrentBackStackEntry().getArguments().getString("reason"));
        // The overlays tool stays active while the paywall is shown, so the user comes back to it.
        assertEquals("overlays", state().uiState().toolbarState().activeItemId());
    }

    /** Drags, turns and pinches the tool's item; each gesture shows in the item {@code item} reads. */
    private void dragTurnAndPinch(String tool, String itemId, Supplier<OverlayItem> item) throws Exception {
        tap(tool);
        tap(itemId);
        AppRun.settle(1000);
        OverlayItem before = item.get();
        drag(100, 100, 130, 120);
        OverlayItem moved = item.get();
        // Dragging right and down must increase both the x and y coordinates of the item's
        // position.
        assertTrue(moved.getPosition().x() > before.getPosition().x() && moved.getPosition().y() > before.getPosition().y());
        // The second finger's offset from the first goes from (40,0) to (0,60), a quarter turn.
        // The test only needs more than 30.
        twoFingers(new PointF(100, 100), new PointF(140, 100), new PointF(100, 160));
        assertTrue(tool, item.get().getRotation() > 30);
        // Opacity must stay exactly 1 after the turn.
        assertEquals(1f, item.get().getOpacity(), 0);
        Float height = item.get().getHeight();
        // Both fingers start 200 apart on one line and end 300 apart, a pinch outward that must
        // make the item taller. A null height counts as 1.
        twoFingers(new PointF(10, 150), new PointF(210, 150), new PointF(310, 150));
        assertTrue(tool, item.get().getHeight() > (height == null ? 1 : height));
    }

    @Test
    public void overlayAndElementFollowDragTurnAndPinch() throws Exception {
        useAssetServer();
        dragTurnAndPinch("overlays", "SB02.jpg",
                () -> state().sessionState().overlayModel().getFirstItem().get());
        // Rejecting discards the overlay before the element tool is opened.
        editor.viewHolder.toolbar.acceptOrRejectFeatureListener.onAcceptOrReject(false);
        AppRun.settle(300);
        dragTurnAndPinch("element", "RMC01.jpg",
                () -> state().sessionState().elementModel().getItems().get(0));
    }

    @Test
    public void cropCornerDragAndSquareButtonChangeTheCropRect() throws Exception {
        tap("crop");
        tap("crop_free");
        // The assertions expect this drag to move the left and top edges inward while the right
        // edge stays at the image's width of 64.
        drag(2, 17, 80, 80);
        RectF dragged = state().sessionState().cropModel().getCropRect().get();
        assertTrue(dragged.left() > 0 && dragged.top() > 0 && dragged.right() == 64);
        tap("crop_square");
        RectF square = state().sessionState().cropModel().getCropRect().get();
        // A tolerance of 1 allows for rounding of the square's sides.
        assertEquals(square.width(), square.height(), 1);
    }

    @Test
    public void aMovedCropUnderAFixedRatioAndARotationSurvivesReopening() throws Exception {
        tap("crop");
        tap("crop_square");
        tap("crop_rotate");
        // The drag starts at the centre of the render view and moves the crop by 30 in x and 30 in
        // y.
        float x = editor.viewHolder.renderView.getWidth() / 2f;
        float y = editor.viewHolder.renderView.getHeight() / 2f;
        drag(x, y, x + 30, y + 30);
        RectF moved = state().sessionState().cropModel().getCropRect().get();
        editor.viewHolder.toolbar.acceptOrRejectFeatureListener.onAcceptOrReject(true);
        AppRun.settle(300);

        reopen();
        tap("crop");
        // Opening crop again after reopen() must show the crop rect exactly equal to the one saved
        // before leaving.
        assertEquals(moved, state().sessionState().cropModel().getCropRect().get());
    }

    private WhatsNewDialog whatsNew() {
        // This returns null when no WhatsNewDialog is among the editor's child fragments.
        return (WhatsNewDialog) editor.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WhatsNewDialog).findFirst().orElse(null);
    }

    @Test
    public void whatsNewShowsEachDialogOnceAndItsButtonOpensTheFeature() throws Exception {
        // On the first open the sparkles dialog is chosen and recorded as shown.
        assertEquals("sparkles_dialog", editor.newFeaturesDialogConfig.dialogId());
        assertTrue(Preferences.AppUsage.wasDialogShown(context, "sparkles_dialog"));
        whatsNew().primaryButton.performClick();
        AppRun.settle(300);
        assertEquals("sparkles", state().uiState().toolbarState().activeItemId());
        assertTrue(tools().toString(), tools().contains("sparkles_none"));
        // Once the button has been pressed, the dialog is no longer among the child fragments.
        assertEquals(null, whatsNew());

        reopen();
        // Because sparkles was already recorded, the next open chooses the heal dialog and shows
        // it.
        assertEquals("heal_dialog", editor.newFeaturesDialogConfig.dialogId());
        assertTrue(whatsNew().requireDialog().isShowing());
    }

    @Test
    public void saveCopyCountsTheExportForTheRateDialogAndClosesTheDrawer() throws Exception {
        // The permission is granted up front, so saving is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.viewHolder.exportButton.performClick();
        editor.viewHolder.saveCopyButton.performClick();
        AppRun.settle(1500);
        // The export count is read straight from the app's preferences file, and it must be
        // exactly 1 after one save.
        assertEquals(1, context.getSharedPreferences("quickshot_preferences", Context.MODE_PRIVATE)
                .getLong("rate_dialog_export_count", 0));
        assertEquals(View.GONE, editor.viewHolder.exportLayout.getVisibility());
        // moveToFirst fails unless the save added at least one row to MediaStore.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("image/jpeg", cursor.getString(0));
        }
    }

    @Test
    public void imageTaggingOnOpenEndsInItsErrorPathForTheHiddenModel() throws Exception {
        // The settle gives the tagging that starts on open time to fail and write its log line.
        AppRun.settle(500);
        String log = InMemoryTree.getInstance().getContents();
        assertTrue(log, log.contains("ImageTaggingRunner: " + ModelImportException.class.getName()));
    }

    @Test
    public void shareOpensChooser() throws Exception {
        editor.viewHolder.exportButton.performClick();
        editor.viewHolder.exportMoreButton.performClick();
        AppRun.settle(1000);
        // This returns the next recorded started activity, which must be the share chooser.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
    }
}
