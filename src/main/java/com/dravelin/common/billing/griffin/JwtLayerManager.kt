/*
 * Serves entitlement and redemption lists from a JwsCache, and calls a caller-supplied fetch block
 * only when the cache is empty or its tokens have aged. Each getter first loads the cached claims.
 * If they exist but need a refresh, it returns them at once and launches a background refetch on
 * scope. If they are absent, it fetches under a mutex, stores the raw JWTs and returns the fresh
 * bodies. Cached bodies are decoded with Moshi, and needsRefresh judges age from the oldest
 * creation timestamp. Both mutex maps are keyed by the constant namespace, so each lock is shared
 * across every user key.
 */
package com.dravelin.common.billing.griffin

import com.dravelin.common.billing.exceptions.BillingException
import com.dravelin.common.billing.exceptions.ExceptionPermanence
import com.dravelin.common.billing.griffin.verification.GriffinClaims
import com.dravelin.common.billing.griffin.verification.JwsCache
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import timber.log.Timber

/**
 * We store entitlements and redemptions under separate cache keys. This class loads all
 * entitlements/redemptions stored for a given key.
 *
 * Additionally, this class also performs calculation of which JWTs need to be refreshed according
 * to their creation time, and will reactively refresh them when appropriate.
 */
internal class JwtLayerManager(
    private val cache: JwsCache,
    private val moshi: Moshi,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob()),
    private val timeProvider: () -> Long = { System.currentTimeMillis() }
) {

    // Guards the first fetch when nothing is cached. There is one Mutex per namespace ("es" or
    // "rs"), created lazily, and no entry is ever removed here.
    private val mutexes = ConcurrentHashMap<String, Mutex>()

    // These locks are separate from mutexes, so a background refresh in flight never holds up a
    // caller doing an initial fetch.
    private val refreshMutexes = ConcurrentHashMap<String, Mutex>()

    /**
     * Reactively updates entitlements JWT if necessary
     *
     * @param key: the key under which to store the entitlements
     * @param block: suspending method which should perform a fresh call to the Entitlements endpoint
     *
     * @return a list of all entitlements under the key, as loaded through the JwsCache
     */
    internal suspend fun getAllEntitlements(
        key: String,
        block: suspend () -> List<ResponseWithJwt<ListEntitlementsResponse>>
    ): List<ListEntitlementsResponse> {
        // Claims that need a refresh are still returned right away; only later calls see the JWTs
        // that the background refresh stores.
        val cachedJwts =
            cache.loadClaims(entitlementsCacheKey, key)?.also {
                if (needsRefresh(it)) {
                    // The refresh runs on the manager's own scope rather than the caller's, so it
                    // outlives this call. Any exception from block or the cache goes to the
                    // handler and is logged instead of reaching the caller.
                    scope
                        .launch(
                            CoroutineExceptionHandler { _, throwable ->
                                Timber.tag("שובלאדה")
                                    .e(
                                        throwable,
                                        "could not refresh j for key %s and a %s",
                                        entitlementsCacheKey,
                                        key
                                    )
                            }
                        ) {
                            // The lock is keyed by the namespace alone, so refreshes for different
                            // user keys are also serialized.
                            val mutex =
                                refreshMutexes.computeIfAbsent(entitlementsCacheKey) { Mutex() }
                            // lock the mutex to prevent multiple refresh/store calls
                            mutex.lock()
                            try {
                                // Re-checking after the lock means a refresh queued behind another
                                // finds fresh claims and skips block. If the entry has gone, for
                                // example after invalidateCache, nothing is refetched.
                                val cachedAgain = cache.loadClaims(entitlementsCacheKey, key)
                                if (cachedAgain != null && needsRefresh(cachedAgain)) {
                                    val jwtsAgain = block.invoke()
                                    cache.storeJwts(
                                        entitlementsCacheKey,
                                        jwtsAgain.map { it.jwt },
                                        key
                                    )
                                }
                            } finally {
                                mutex.unlock()
                            }
                        }
                }
            }
                ?: kotlin
                    .run {
                        // Double-checked load: only one waiter calls block, and the others find
                        // the stored claims once they get the lock.
                        val lock =
                            mutexes
                                .computeIfAbsent(entitlementsCacheKey) {
                                    Mutex()
                                }
                                .also { it.lock() }
                        try {
                            // If another caller stored claims while this one waited, return@run
                            // makes them the value of the elvis, and decoding below proceeds as
                            // for a cache hit.
                            cache
                                .loadClaims(entitlementsCacheKey, key)
                                ?.also { return@run it }
                                ?: kotlin
                                    .run {
                                        val newJwts = block.invoke()
                                        cache.storeJwts(
                                            entitlementsCacheKey,
                                            newJwts.map { it.jwt },
                                            key
                                        )
                                        // This non-local return leaves getAllEntitlements with the
                                        // already typed bodies and skips decoding; the finally
                                        // block still unlocks.
                                        return newJwts.map { it.body }
                                    }
                        } finally {
                            lock.unlock()
                        }
                    }
        val adapter = moshi.adapter(ListEntitlementsResponse::class.java)
        // mapNotNull drops any body that decodes to null, such as a JSON null literal. Only
        // JsonDataException is wrapped, as a PERMANENT BillingException with code -1; other
        // exceptions from fromJson propagate unchanged.
        return cachedJwts.mapNotNull { griffinClaims ->
            try {
                adapter.fromJson(griffinClaims.body)
            } catch (exception: JsonDataException) {
                throw BillingException(
                    -1,
                    ExceptionPermanence.PERMANENT,
                    "could not deserialize body of $griffinClaims to ${ListEntitlementsResponse::class.java}",
                    exception
                )
            }
        }
    }

    /**
     * Reactively updates redemptions JWT if necessary
     *
     * @param key: the key under which to store the redemptions
     * @param block: suspending method which should perform a fresh call to the Redemptions endpoint
     *
     * @return a list of all redemptions under the key, as loaded through the JwsCache
     */
    internal suspend fun getAllRedemptions(
        key: String,
        block: suspend () -> List<ResponseWithJwt<ListRedemptionResponse>>
    ): List<ListRedemptionResponse> {
        // Mirrors getAllEntitlements under the "rs" namespace with its own mutex entries, so
        // entitlement and redemption fetches never wait on each other.
        val cachedJwts =
            cache.loadClaims(redemptionsCacheKey, key)?.also {
                if (needsRefresh(it)) {
                    // The launched refresh is logged on failure and never rethrown to this caller.
                    scope
                        .launch(
                            CoroutineExceptionHandler { _, throwable ->
                                Timber.tag("שובלאדה")
                                    .e(
                                        throwable,
                                        "could not refresh j for key %s and a %s",
                                        redemptionsCacheKey,
                                        key
                                    )
                            }
                        ) {
                            val mutex =
                                refreshMutexes.computeIfAbsent(redemptionsCacheKey) { Mutex() }
                            // lock the mutex to prevent multiple refresh/store calls
                            mutex.lock()
                            try {
                                // Same re-check under the lock: a refresh that is no longer
                                // needed, or whose entry was removed, skips block.
                                val cachedAgain = cache.loadClaims(redemptionsCacheKey, key)
                                if (cachedAgain != null && needsRefresh(cachedAgain)) {
                                    val jwtsAgain = block.invoke()
                                    cache.storeJwts(
                                        redemptionsCacheKey,
                                        jwtsAgain.map { it.jwt },
                                        key
                                    )
                                }
                            } finally {
                                mutex.unlock()
                            }
                        }
                }
            }
                ?: kotlin
                    .run {
                        // Only one caller at a time may find the cache empty and fetch for this
                        // namespace.
                        val lock =
                            mutexes
                                .computeIfAbsent(redemptionsCacheKey) {
                                    Mutex()
                                }
                                .also { it.lock() }
                        try {
                            cache
                                .loadClaims(redemptionsCacheKey, key)
                                ?.also { return@run it }
                                ?: kotlin
                                    .run {
                                        // block runs while the lock is held, so concurrent waiters
                                        // reuse its stored JWTs instead of fetching again.
                                        val newJwts = block.invoke()
                                        cache.storeJwts(
                                            redemptionsCacheKey,
                                            newJwts.map { it.jwt },
                                            key
                                        )
                                        // The non-local return hands back fresh bodies without a
                                        // decode round trip; the finally block still unlocks.
                                        return newJwts.map { it.body }
                                    }
                        } finally {
                            lock.unlock()
                        }
                    }
        val adapter = moshi.adapter(ListRedemptionResponse::class.java)
        // Decoding and error wrapping match the entitlements path.
        return cachedJwts.mapNotNull { griffinClaims ->
            try {
                adapter.fromJson(griffinClaims.body)
            } catch (exception: JsonDataException) {
                throw BillingException(
                    -1,
                    ExceptionPermanence.PERMANENT,
                    "could not deserialize body of $griffinClaims to ${ListRedemptionResponse::class.java}",
                    exception
                )
            }
        }
    }

    /**
     * Performs removal of the cached data.
     */
    internal fun invalidateCache() {
        // Both namespaces are passed in a single call; the mutex maps are left untouched.
        cache.removeKeys(listOf(entitlementsCacheKey, redemptionsCacheKey))
    }

    // compare using the oldest of the JWT bodies' creation time; the claims need a refresh once
    // it is at least the threshold away from now, in either direction.
    private fun needsRefresh(griffinClaims: List<GriffinClaims>): Boolean {
        // The millisecond clock is converted to seconds before comparing it with
        // creationTimestamp.
        val timeNow = TimeUnit.MILLISECONDS.toSeconds(timeProvider.invoke())
        // An empty list falls back to now, giving a diff of 0, so it never counts as needing a
        // refresh.
        val oldestCreationTimestamp =
            griffinClaims.minOfOrNull { it.creationTimestamp }
                ?: timeNow
        val diff = timeNow - oldestCreationTimestamp
        // With a threshold of 259,200, now 1,000,000 and oldest 700,000 give a diff of 300,000, so
        // a refresh is needed. Oldest 900,000 gives 100,000 and no refresh. A timestamp 300,000
        // ahead of now gives -300,000 and also needs a refresh.
        return diff >= refreshThresholdSeconds || diff <= -refreshThresholdSeconds
    }

    internal companion object {
        /**
         * This namespace is the first argument of every cache call and the key in both mutex maps.
         */
        internal const val entitlementsCacheKey: String = "es"
        internal const val redemptionsCacheKey: String = "rs"
    }
}
