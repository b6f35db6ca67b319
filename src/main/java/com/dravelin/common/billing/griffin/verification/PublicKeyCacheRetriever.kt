/*
 * Holds the public keys that JwsHandler verifies signatures with, looked up by key id.
 */
package com.dravelin.common.billing.griffin.verification

import java.security.PublicKey

internal class PublicKeyCacheRetriever(keyIdToPem: Map<String, String>) {
    /**
     * Every key is decoded up front, so one malformed entry makes construction throw.
     */
    private val publicKeys = keyIdToPem.mapValues { it.value.pemToPublicKey() }

    fun getPublicKey(name: String): PublicKey {
        return publicKeys[name] ?: error("$name not present")
    }
}
