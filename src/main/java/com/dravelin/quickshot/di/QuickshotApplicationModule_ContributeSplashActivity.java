/*
 * Declares the activity-scoped Dagger subcomponent that injects SplashActivity; bindings marked
 * @ActivityScope live once per subcomponent, and the Factory builds one for each SplashActivity
 * passed to create.
 */
package com.dravelin.quickshot.di;

import com.dravelin.common.di.ActivityScope;
import com.dravelin.quickshot.SplashActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class QuickshotApplicationModule_ContributeSplashActivity {
  @ActivityScope
  @Subcomponent
  public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SplashActivity> {}
  }
}
