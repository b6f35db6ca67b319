/*
 * Extends GriffinServer so that the entitlement and redemption lists it serves come from grant
 * calls. grant stores one JSON template per product in insertion order and seeds the inherited
 * revoked set. Every revocation check synchronizes on that set, the one the test queries after
 * consumeOtp. When a list is served, each template's revokedAtMs placeholder is filled with 1 or
 * null, depending on the set at that moment.
 */
package com.dravelin.common.billing;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import standin.griffin.GriffinServer;

/** Test-only: the Griffin stand-in with entitlements the test grants (the stand-in itself grants none). */
public class PaidGriffinServer extends GriffinServer {
    /**
     * Product ID to entitlement JSON template. LinkedHashMap keeps grant order, and granting an ID
     * again replaces its template.
     */
    private final Map<String, String> entitlements = new LinkedHashMap<>();

    public PaidGriffinServer() throws IOException {
        super(GriffinServer.PORT);
    }

    /** Grants an entitlement whose product is [id]; times in ms or null. */
    public PaidGriffinServer grant(String id, Long notBeforeMs, Long expirationMs, Long gracePeriodUntilMs, Long revokedAtMs) {
        // A null Long concatenates as the text null, which is JSON null. The %s is left for
        // revokedAtMs and filled when the list is served.
        entitlements.put(id, "{\"entitlementId\":\"" + id + "\",\"redemptionIds\":[\"r-" + id + "\"],"
                + "\"featureTags\":[\"" + id + "\"],\"expirationMs\":" + expirationMs
                + ",\"gracePeriodUntilMs\":" + gracePeriodUntilMs + ",\"notBeforeMs\":" + notBeforeMs
                + ",\"isConfigMatch\":true,\"revokedAtMs\":%s}");
        // Only whether revokedAtMs is null matters: a revoked entitlement is served with
        // revokedAtMs 1, not the given time.
        if (revokedAtMs != null) revoked.add(id);
        return this;
    }

    /**
     * Locks the inherited revoked set, so the answer reflects revocations made while serving
     * requests.
     */
    public boolean wasRevoked(String id) {
        synchronized (revoked) {
            return revoked.contains(id);
        }
    }

    @Override
    protected String entitlementsJson(String userId) {
        // Fills each template with the current revocation state and joins the results into a JSON
        // array.
        return entitlements.entrySet().stream()
                .map(e -> String.format(e.getValue(), wasRevoked(e.getKey()) ? "1" : "null"))
                .collect(Collectors.joining(",", "[", "]"));
    }

    @Override
    protected String redemptionsJson(String userId) {
        // One redemption per granted product, with ID r-<id>, matching the redemptionIds in the
        // entitlement templates.
        return entitlements.keySet().stream()
                .map(id -> "{\"redemptionId\":\"r-" + id + "\",\"entitlementIds\":[\"" + id + "\"],\"paymentSourceId\":\"wechat\"}")
                .collect(Collectors.joining(",", "[", "]"));
    }
}
