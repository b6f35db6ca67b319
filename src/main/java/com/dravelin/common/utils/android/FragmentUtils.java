package com.dravelin.common.utils.android;

import androidx.annotation.IdRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.function.Supplier;

/** Fragment transactions used by the app's screens. */
public final class FragmentUtils {
  private FragmentUtils() {}

  /**
   * Adds the supplied fragment into the container under the tag, unless a fragment with that tag
   * is already there (e.g. restored after a configuration change); the supplier is then not called.
   */
  public static void addFragment(FragmentManager fragmentManager,
      Supplier<? extends Fragment> fragmentSupplier, @IdRes int containerId, String tag,
      boolean addToBackStack) {
    if (fragmentManager.findFragmentByTag(tag) != null) {
      return;
    }
    FragmentTransaction transaction =
        fragmentManager.beginTransaction().add(containerId, fragmentSupplier.get(), tag);
    if (addToBackStack) {
      transaction.addToBackStack(tag);
    }
    transaction.commit();
  }

  /** Shows the dialog under the tag unless a fragment with that tag is already showing. */
  public static void showDialogFragment(FragmentManager fragmentManager, DialogFragment dialog,
      String tag) {
    if (fragmentManager.findFragmentByTag(tag) != null) {
      return;
    }
    dialog.show(fragmentManager, tag);
  }
}
