/*
 * Turns base64 text holding an X.509 SubjectPublicKeyInfo into an RSA PublicKey.
 */
package com.dravelin.common.billing.griffin.verification

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec

internal fun String.pemToPublicKey(): PublicKey {
    return parseRsaPublicKey()
}

private fun String.parseRsaPublicKey(): PublicKey {
    val algo = "RSA"
    // Invalid base64 throws IllegalArgumentException here.
    val publicKey = Base64.decode(this, Base64.DEFAULT)
    val kf = KeyFactory.getInstance(algo)
    val spek = X509EncodedKeySpec(publicKey)
    // Throws InvalidKeySpecException when the decoded bytes are not an X.509-encoded RSA key.
    return kf.generatePublic(spek)
}
