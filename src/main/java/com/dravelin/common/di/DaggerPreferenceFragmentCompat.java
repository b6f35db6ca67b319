/*
 * A preference fragment that is injected by Dagger Android when attached. It implements
 * HasAndroidInjector, so its dispatching injector is offered to fragments nested inside it that
 * request injection.
 */
package com.dravelin.common.di;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceFragmentCompat;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

/** A {@link PreferenceFragmentCompat} that is injected by Dagger Android when attached. */
public class DaggerPreferenceFragmentCompat extends PreferenceFragmentCompat
        implements HasAndroidInjector {

  @Inject
  public DispatchingAndroidInjector<Object> dispatchingInjector;

  @Override
  public AndroidInjector<Object> androidInjector() {
    return dispatchingInjector;
  }

  @Override
  public void onAttach(@NonNull Context context) {
    // Injection runs before super.onAttach, so dispatchingInjector is set before any later
    // lifecycle code can need it.
    AndroidSupportInjection.inject(this);
    super.onAttach(context);
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // No preferences are added here.
  }
}
