/*
 * Caches lists of signed tokens in private shared preferences as JSON string arrays, under keys
 * the caller picks. Every token is verified through JwsHandler both when it is stored and again
 * when it is loaded. storeJwts writes a list only after all of its tokens pass. loadClaims returns
 * their parsed claims and deletes the entry if any token fails. The public methods are
 * synchronized on the instance, so reads and edits made through one cache don't interleave.
 */
package com.dravelin.common.billing.griffin.verification

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import timber.log.Timber

internal class JwsCache(context: Context, private val jwsHandler: JwsHandler) {
    private val jsonAdapter = Moshi.Builder().build()
        .adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java))

    @Synchronized
    fun removeKeys(keys: List<String>) {
        // Chains one remove per key on a single editor and applies it once, so the removals land
        // together; an empty list applies an empty edit.
        keys.fold(sharedPreferences.edit()) { sharedPreferencesEditor, key -> sharedPreferencesEditor.remove(key) }.apply()
    }

    @Synchronized
    fun loadClaims(key: String, audience: String): List<GriffinClaims>? =
        sharedPreferences.getString(key, null)?.let { storedJson ->
            val jwts = try {
                // A value that isn't a JSON string array is logged and yields null, but the entry
                // stays in storage, unlike the verification failure below.
                jsonAdapter.fromJson(storedJson)
            } catch (e: Exception) {
                Timber.tag(TIME_KEEPER_TAG)
                    .e(e, "could not deserialize value %s of k %s to List<String>", storedJson, key)
                null
            }
            jwts?.let { j ->
                try {
                    // A single failing token (bad signature, wrong audience, expired beyond the
                    // leeway, missing claim) rejects the whole list.
                    j.map { jwt -> jwsHandler.verifyClaims(jwt, audience) }
                } catch (e: Exception) {
                    Timber.tag(TIME_KEEPER_TAG)
                        .e(e, "j of key %s %s was invalid for a %s. Invalidating cache", key, j, audience)
                    // The invalid entry is deleted so later loads don't verify it again, and the
                    // caller gets null.
                    removeKey(key)
                    null
                }
            }
        }

    private fun removeKey(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    /**
     * Rethrows the verification error if one of the jwts is invalid; nothing is stored then.
     */
    @Synchronized
    fun storeJwts(key: String, jwts: List<String>, audience: String) {
        // All tokens are checked before anything is written, so a partly invalid list never
        // replaces the stored value.
        try {
            jwts.forEach { jwt ->
                jwsHandler.verifyClaims(jwt, audience)
            }
        } catch (e: Exception) {
            Timber.tag(TIME_KEEPER_TAG)
                .e(e, "could not validate j %s for key %s and a %s, so cannot store it", jwts, key, audience)
            throw e;
        }

        // The raw token strings are stored rather than the parsed claims, which is why loadClaims
        // must verify them again.
        val serializedJwts = jsonAdapter.toJson(jwts)
        sharedPreferences.edit().putString(key, serializedJwts)
            .apply()
    }

    private val sharedPreferences by lazy {
        // The file name is fixed, so every JwsCache instance reads and writes the same entries.
        context.applicationContext.getSharedPreferences("31deaa42-3beb-4389-9e4d-286640e4593e", Context.MODE_PRIVATE)
    }
}
