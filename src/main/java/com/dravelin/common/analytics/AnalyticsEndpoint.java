package com.dravelin.common.analytics;

import com.google.gson.JsonObject;

/** A destination for analytics events. */
public interface AnalyticsEndpoint {
  /** Takes one event; the endpoint decides when it is delivered. */
  void handleEvent(JsonObject event);

  /** Starts delivering what the endpoint holds now. */
  void flush();
}
