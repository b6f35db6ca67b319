package com.dravelin.quickshot;

import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.ViewModel;

import com.dravelin.common.analytics.AnalyticsEndpoint;
import com.dravelin.common.di.ViewModelFactory;
import com.dravelin.common.utils.android.DeviceCountryLocationProviderImpl;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.analytics.AnalyticsUserPreferencesProvider;
import com.dravelin.quickshot.analytics.AppsflyerAnalyticsEventSerializer;
import com.dravelin.quickshot.analytics.QuickshotIdsProvider;
import com.dravelin.quickshot.billing.ChinaOfferRepository;
import com.dravelin.quickshot.log.utils.OpenAdvertisingId;
import com.dravelin.quickshot.utils.appUsage.UsageIdsManager;
import com.google.common.collect.ImmutableList;
import com.google.gson.JsonObject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.HasAndroidInjector;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.inject.Provider;

import org.robolectric.RuntimeEnvironment;

/**
 * Hosts the screens' fragments in tests that run without the app component: the activity hands
 * each fragment to the injection the test registers, which calls the fragment's own
 * MembersInjector as the component does. Analytics events are kept in {@link #events}.
 */
public class ScreensTestHost extends AppCompatActivity implements HasAndroidInjector {
  public static DispatchingAndroidInjector<Object> injector;
  public static final List<JsonObject> events = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FrameLayout content = new FrameLayout(this);
    content.setId(R.id.main_nav_host_fragment);
    setContentView(content);
  }

  @Override
  public AndroidInjector<Object> androidInjector() {
    return injector;
  }

  /** Registers the injections by class and runs Rx io work on the calling thread. */
  public static void setUp(Map<Class<?>, Consumer<Object>> injections) {
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    events.clear();
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> factories = new HashMap<>();
    injections.forEach((type, inject) -> factories.put(type,
        () -> instance -> (AndroidInjector<Object>) inject::accept));
    injector = DispatchingAndroidInjector_Factory.newInstance(factories, new HashMap<>());
  }

  /** Puts back what {@link #setUp} changed, so later tests in this JVM run as before. */
  public static void tearDown() {
    RxJavaPlugins.setIoSchedulerHandler(null);
    ArchTaskExecutor.getInstance().setDelegate(null);
  }

  public static AnalyticsEventManager analytics() {
    Application app = RuntimeEnvironment.getApplication();
    // A device has an android id; Robolectric's has none until it is set.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
    AnalyticsEndpoint endpoint = new AnalyticsEndpoint() {
      @Override
      public void handleEvent(JsonObject event) {
        events.add(event);
      }

      @Override
      public void flush() {}
    };
    return new AnalyticsEventManager(ImmutableList.of(endpoint), app,
        new QuickshotIdsProvider(new OpenAdvertisingId(app)),
        new AnalyticsUserPreferencesProvider(app), new DeviceCountryLocationProviderImpl(),
        new AppsflyerAnalyticsEventSerializer(), ChinaOfferRepository.INSTANCE,
        new UsageIdsManager(900, null));
  }

  public static <T extends ViewModel> ViewModelFactory viewModels(Class<T> type, Provider<T> model) {
    Map<Class<? extends ViewModel>, Provider<ViewModel>> map = new HashMap<>();
    map.put(type, (Provider<ViewModel>) (Provider<?>) model);
    return new ViewModelFactory(map);
  }

  public static long eventCount(String name) {
    return events.stream().filter(e -> name.equals(e.get("event").getAsString())).count();
  }
}
