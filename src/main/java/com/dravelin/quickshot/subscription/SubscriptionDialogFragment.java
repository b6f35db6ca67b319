/*
 * Dialog that hosts SubscriptionFragment as a child. onCreateView inflates a container layout, and
 * onViewCreated adds the child with arguments marking dialog mode and passing on the subscription
 * reason. onStart then sizes the dialog window to 96% of the display width and 90% of its height,
 * centers it, removes its background and dims what lies behind it.
 */
package com.dravelin.quickshot.subscription;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravelin.common.utils.android.FragmentUtils;
import com.dravelin.quickshot.R;

import dagger.android.support.DaggerDialogFragment;

/**
 * Dialog for {@link SubscriptionFragment} with scaled size.
 */
public class SubscriptionDialogFragment extends DaggerDialogFragment {

    @Override
    public void onStart() {
        super.onStart();

        // Resize the dialog to 96% of the screen width and 90% of its height
        Dialog dialog = getDialog();
        // Both checks are needed because getDialog and getWindow can return null, and the window
        // settings are then skipped.
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                Window window = dialog.getWindow();
                Point size = new Point();

                Display display = window.getWindowManager().getDefaultDisplay();
                display.getSize(size);

                // Casting truncates the result. For example, a 1080 × 2340 display gives 1036 ×
                // 2106 pixels.
                int width = (int) (size.x * 0.96);
                int height = (int) (size.y * 0.9);
                window.setLayout(width, height);
                window.setGravity(Gravity.CENTER);

                // A null background removes the window's own background, so only the inflated
                // layout draws behind the content.
                window.setBackgroundDrawable(null);
                // Dim amount only takes effect together with FLAG_DIM_BEHIND; 0.85 darkens the
                // screen behind the dialog strongly.
                dialog.getWindow().getAttributes().dimAmount = 0.85f;
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.subscription_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child goes into R.id.subscription_container under the tag SubscriptionFragment. Its
        // arguments are built inside the supplier, at the moment the fragment is created.
        FragmentUtils.addFragment(getChildFragmentManager(), () -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isDialog", true);
            bundle.putString("reason", SubscriptionFragmentUtilsKt.getSubscriptionReason(this));

            Fragment fragment = new SubscriptionFragment();
            fragment.setArguments(bundle);
            return fragment;
        }, R.id.subscription_container,
                "SubscriptionFragment", false);

    }



}
