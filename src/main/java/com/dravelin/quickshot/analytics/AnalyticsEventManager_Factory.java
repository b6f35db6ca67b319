/*
 * Dagger factory for AnalyticsEventManager that holds one provider per constructor dependency.
 * get() asks each provider once and passes the results, in constructor order, to newInstance,
 * which calls the constructor directly. create builds the factory from the same eight providers,
 * and newInstance also serves callers that already hold the dependencies. Every get() call
 * constructs a new manager, since the shown code does no caching.
 */
package com.dravelin.quickshot.analytics;

import android.content.Context;

import com.google.common.collect.ImmutableList;
import com.dravelin.common.analytics.AnalyticsEndpoint;
import com.dravelin.common.analytics.UsageIdsManager;
import com.dravelin.common.billing.OfferRepository;
import com.dravelin.common.utils.android.DeviceCountryLocationProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsEventManager_Factory implements Factory<AnalyticsEventManager> {
  public final Provider<ImmutableList<AnalyticsEndpoint>> endpointsProvider;

  public final Provider<Context> contextProvider;

  public final Provider<QuickshotIdsProvider> idsProvider;

  public final Provider<AnalyticsUserPreferencesProvider> userPreferencesProvider;

  public final Provider<DeviceCountryLocationProvider> countryLocationProvider;

  public final Provider<AppsflyerAnalyticsEventSerializer> serializerProvider;

  public final Provider<OfferRepository> offerRepositoryProvider;

  public final Provider<UsageIdsManager> usageIdsManagerProvider;

  /**
   * Only stores the providers; nothing is resolved until get() runs.
   */
  public AnalyticsEventManager_Factory(
      Provider<ImmutableList<AnalyticsEndpoint>> endpointsProvider,
      Provider<Context> contextProvider,
      Provider<QuickshotIdsProvider> idsProvider,
      Provider<AnalyticsUserPreferencesProvider> userPreferencesProvider,
      Provider<DeviceCountryLocationProvider> countryLocationProvider,
      Provider<AppsflyerAnalyticsEventSerializer> serializerProvider,
      Provider<OfferRepository> offerRepositoryProvider,
      Provider<UsageIdsManager> usageIdsManagerProvider) {
    this.endpointsProvider = endpointsProvider;
    this.contextProvider = contextProvider;
    this.idsProvider = idsProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.countryLocationProvider = countryLocationProvider;
    this.serializerProvider = serializerProvider;
    this.offerRepositoryProvider = offerRepositoryProvider;
    this.usageIdsManagerProvider = usageIdsManagerProvider;
  }

  @Override
  public AnalyticsEventManager get() {
    // Argument order must match the manager's constructor parameters, with the endpoint list and
    // context first.
    return newInstance(endpointsProvider.get(), contextProvider.get(), idsProvider.get(), userPreferencesProvider.get(), countryLocationProvider.get(), serializerProvider.get(), offerRepositoryProvider.get(), usageIdsManagerProvider.get());
  }

  public static AnalyticsEventManager_Factory create(
      Provider<ImmutableList<AnalyticsEndpoint>> endpointsProvider,
      Provider<Context> contextProvider,
      Provider<QuickshotIdsProvider> idsProvider,
      Provider<AnalyticsUserPreferencesProvider> userPreferencesProvider,
      Provider<DeviceCountryLocationProvider> countryLocationProvider,
      Provider<AppsflyerAnalyticsEventSerializer> serializerProvider,
      Provider<OfferRepository> offerRepositoryProvider,
      Provider<UsageIdsManager> usageIdsManagerProvider) {
    return new AnalyticsEventManager_Factory(endpointsProvider, contextProvider, idsProvider, userPreferencesProvider, countryLocationProvider, serializerProvider, offerRepositoryProvider, usageIdsManagerProvider);
  }

  /**
   * Runs the manager's constructor, which null-checks endpoints, context and the ids provider and
   * reads the device ids right away.
   */
  public static AnalyticsEventManager newInstance(
      ImmutableList<AnalyticsEndpoint> endpoints,
      Context context,
      QuickshotIdsProvider quickshotIdsProvider,
      AnalyticsUserPreferencesProvider userPreferencesProvider,
      DeviceCountryLocationProvider deviceCountryLocationProvider,
      AppsflyerAnalyticsEventSerializer appsflyerSerializer,
      OfferRepository offerRepository,
      UsageIdsManager usageIdsManager) {
    return new AnalyticsEventManager(endpoints, context, quickshotIdsProvider, userPreferencesProvider, deviceCountryLocationProvider, appsflyerSerializer, offerRepository, usageIdsManager);
  }
}
