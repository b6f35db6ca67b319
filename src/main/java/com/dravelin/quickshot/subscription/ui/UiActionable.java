/*
 * A UI action that implementations carry out on the fragment passed to perform.
 */
package com.dravelin.quickshot.subscription.ui;

import androidx.fragment.app.Fragment;

public interface UiActionable {
        public void perform(Fragment fragment);
}
