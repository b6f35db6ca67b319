/*
 * Declares the activity-scoped Dagger subcomponent that injects MainActivity; bindings marked
 * @ActivityScope exist once per subcomponent, and the Factory builds one for each MainActivity
 * given to create.
 */
package com.dravelin.quickshot.di;

import com.dravelin.common.di.ActivityScope;
import com.dravelin.quickshot.app.MainActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class QuickshotApplicationModule_ContributeMainActivity {
  @ActivityScope
  @Subcomponent
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
