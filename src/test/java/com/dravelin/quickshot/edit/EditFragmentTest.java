package com.dravelin.quickshot.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dravelin.common.nn.ModelImportException;
import com.dravelin.common.ui.Slider;
import com.dravelin.quickshot.SplashActivity;
import com.dravelin.quickshot.log.InMemoryTree;
import com.dravelin.quickshot.testing.AppRun;
import com.dravelin.quickshot.toolbar.ToolbarItem;
import com.dravelin.quickshot.utils.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The editor as the app opens it: an image opened with the app lands in EditFragment. */
@RunWith(RobolectricTestRunner.class)
public class EditFragmentTest {

    private EditFragment editor;

    @Before
    public void openImage() throws Exception {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5a1e");
        Context context = RuntimeEnvironment.getApplication();
        Preferences.Onboarding.setSeen(context, true);
        Preferences.SubscriptionScreen.recordLastTimeShown(context);
        File image = new File(context.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (OutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity screen = AppRun.follow(new Intent(context, SplashActivity.class)
                .setAction(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(image), "image/*"));
        Fragment host = ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
        editor = (EditFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private float light() {
        return editor.viewModel.editStateManager.getCurrentState().sessionState().adjustModel().getLight();
    }

    private List<String> tools() {
        return editor.viewHolder.toolbar.getToolbarItems().stream()
                .map(ToolbarItem::getTitle).collect(Collectors.toList());
    }

    private void tap(String id) throws InterruptedException {
        editor.viewHolder.toolbar.toolbarItemClickListener.onItemClick(
                editor.viewHolder.toolbar.getToolbarItems().get(tools().indexOf(id)));
        AppRun.settle(300);
    }

    private String press(View button) throws InterruptedException {
        button.performClick();
        AppRun.settle(300);
        return editor.viewHolder.undoRedoLabel.getText().toString();
    }

    @Test
    public void adjustsLightAndUndoesIt() throws Exception {
        assertTrue(tools().toString(), tools().containsAll(List.of("looks", "magic", "heal", "sky", "adjust")));
        float before = light();

        tap("adjust");
        tap("adjust_light");
        Slider.OnChangeListener slider = editor.viewHolder.stateBarSlider.onChangeListener;
        slider.onStartTrackingTouch();
        slider.onValueChange(0.7f);
        slider.onValueChange(0.9f);
        slider.onStopTrackingTouch();
        AppRun.settle(300);
        assertEquals(0.9f, light(), 1e-6);
        editor.viewHolder.toolbar.acceptOrRejectFeatureListener.onAcceptOrReject(true);
        AppRun.settle(300);
        assertEquals(0.9f, light(), 1e-6);
        assertTrue(tools().contains("looks"));

        String undone = press(editor.viewHolder.undoButton);
        float afterUndo = light();
        String redone = press(editor.viewHolder.redoButton);
        assertEquals(before, afterUndo, 1e-6);
        assertEquals(0.9f, light(), 1e-6);
        assertEquals("Undo Adjust", undone);
        assertEquals("Redo Adjust", redone);
    }

    @Test
    public void imageTaggingOnOpenEndsInItsErrorPathForTheHiddenModel() throws Exception {
        AppRun.settle(500);
        String log = InMemoryTree.getInstance().getContents();
        assertTrue(log, log.contains("ImageTaggingRunner: " + ModelImportException.class.getName()));
    }

    @Test
    public void shareOpensChooser() throws Exception {
        editor.viewHolder.exportButton.performClick();
        editor.viewHolder.exportMoreButton.performClick();
        AppRun.settle(1000);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
    }
}
