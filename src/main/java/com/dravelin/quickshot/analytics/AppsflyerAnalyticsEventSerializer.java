/*
 * Turns an AppsFlyer attribution or event map into a Gson JsonObject: values under keys listed in
 * knownKeys become top-level string properties, and all other non-null entries are bundled into
 * one Moshi-encoded JSON string stored under "additionalProperties". serialize handles Object
 * values by calling toString, and serializeStrings does the same split for maps already holding
 * strings. Entries with null values are dropped from both parts.
 */
package com.dravelin.quickshot.analytics;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonObject;
import com.dravelin.quickshot.session.db.TypeConverters;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

import javax.inject.Inject;

public class AppsflyerAnalyticsEventSerializer {
    /**
     * Keys copied as their own top-level properties; any key not listed here, including case
     * variants, goes into additionalProperties instead.
     */
    private static final ImmutableSet<String> knownKeys =
            ImmutableSet.of(
                    "ad_event_id",
                    "ad_id",
                    "adgroup",
                    "adgroup_id",
                    "adset",
                    "adset_id",
                    "advertising_id",
                    "af_ad",
                    "af_ad_id",
                    "af_ad_type",
                    "af_adset",
                    "af_adset_id",
                    "af_c_id",
                    "af_channel",
                    "af_click_lookback",
                    "af_cpi",
                    "af_dp",
                    "af_installpostback",
                    "af_keywords",
                    "af_message",
                    "af_prt",
                    "af_reengagement_window",
                    "af_siteid",
                    "af_status",
                    "af_sub1",
                    "af_sub2",
                    "af_sub3",
                    "af_sub4",
                    "af_sub5",
                    "af_viewthrough_lookback",
                    "agency",
                    "campaign",
                    "campaign_id",
                    "click-timestamp",
                    "click_time",
                    "click_url",
                    "clickid",
                    "cost_cents_USD",
                    "external_account_id",
                    "gclid",
                    "http_referrer",
                    "install_time",
                    "is_fb",
                    "is_first_launch",
                    "is_mobile_data_terms_signed",
                    "is_paid",
                    "iscache",
                    "lat",
                    "media_source",
                    "network",
                    "orig_cost",
                    "retargeting_conversion_type",
                    "video_id",
                    "scheme",
                    "host",
                    "path");


    /**
     * Built once in the constructor for Map<String, String> from the shared TypeConverters.moshi
     * instance and reused by both serialise methods.
     */
    private final JsonAdapter<Map<String,String>> jsonAdapter;

    @Inject
    public AppsflyerAnalyticsEventSerializer() {
        ParameterizedType type = Types.newParameterizedType(Map.class, String.class, String.class);
        jsonAdapter = TypeConverters.moshi.adapter(type);
    }

    public JsonObject serialize(Map<String, Object> eventProperties) {
        JsonObject out = new JsonObject();
        ImmutableMap.Builder<String, String> additionalProperties =
                ImmutableMap.builder();

        // Example: {af_status=Organic, foo=1, bar=null} yields af_status "Organic" and
        // additionalProperties "{\"foo\":\"1\"}", with bar skipped. An empty map yields only
        // additionalProperties holding "{}".
        for (var entry : eventProperties.entrySet()) {
            if (entry.getValue() == null) continue;

            if (knownKeys.contains(entry.getKey())) {
                out.addProperty(entry.getKey(), entry.getValue().toString());
            } else {
                // Values are flattened with toString, so a number or nested map arrives as its
                // string form and its original type is lost.
                additionalProperties.put(entry.getKey(), entry.getValue().toString());
            }
        }

        // additionalProperties is always added and holds a JSON string, not a nested object, so
        // readers must parse it a second time.
        out.addProperty("additionalProperties", jsonAdapter.toJson(additionalProperties.build()));

        return out;
    }

    public JsonObject serializeStrings(Map<String, String> eventProperties) {
        JsonObject out = new JsonObject();
        ImmutableMap.Builder<String, String> additionalProperties =
                ImmutableMap.builder();

        // Same split as serialize, but values are stored as they are without conversion.
        for (var entry : eventProperties.entrySet()) {
            if (entry.getValue() == null) continue;

            if (knownKeys.contains(entry.getKey())) {
                out.addProperty(entry.getKey(), entry.getValue());
            } else {
                additionalProperties.put(entry.getKey(), entry.getValue());
            }
        }

        out.addProperty("additionalProperties", jsonAdapter.toJson(additionalProperties.build()));

        return out;
    }
}
