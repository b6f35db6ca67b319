package com.dravelin.auth.fortress

import android.util.Base64
import io.jsonwebtoken.Clock
import io.jsonwebtoken.ExpiredJwtException
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.security.SignatureException
import java.math.BigInteger
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.RSAPublicKeySpec
import timber.log.Timber

/**
 * Verifies fortress-signed JWT tokens locally using a specific audience and public key
 */
class FortressLocalRSA256JwtVerifyer(private val config: Configuration, private val clock: Clock) :
    FortressJWTVerifyer {
    /**
     * Configuration required to verify fortress-signed JWT tokens locally.
     *
     * @param publicKeyExponent Exponent of the base64url-encoded RSA public key that RS256 tokens are checked with.
     * @param publicKeyModulus Modulus of the base64url-encoded RSA public key that RS256 tokens are checked with.
     * @param expectedAudience Check that only this audience's tokens are verified
     * @param expectedIdps List of idps that can generate valid tokens.
     * @param expectedIssuer Check that tokens were issued only by this issuer
     * @param allowedLeeway Allowed clock skew in seconds when checking the token's time claims.
     */
    data class Configuration(
        val publicKeyExponent: String,
        val publicKeyModulus: String,
        val expectedAudience: String,
        val expectedIdps: List<String>,
        val expectedIssuer: String,
        val allowedLeeway: Long
    )

    /**
     * The key is built on first verify, inside its try block. A bad key therefore yields Invalid
     * rather than throwing, and the lazy delegate retries the build on the next call.
     */
    private val publicKey by lazy { buildPublicKey(config) }

    override fun verify(jwtToken: String): FortressJWTVerifyer.VerificationResult {
        try {
            // This throws if the signature, audience or issuer fails to match, or if the token is
            // outside its time claims beyond allowedLeeway seconds.
            val jwt = Jwts.parserBuilder()
                .requireAudience(config.expectedAudience)
                .requireIssuer(config.expectedIssuer)
                .setSigningKey(publicKey)
                .setClock(clock)
                .setAllowedClockSkewSeconds(config.allowedLeeway)
                .build()
                .parseClaimsJws(jwtToken)

            // A missing or unlisted idp claim is not in expectedIdps, so the token is reported
            // Invalid even though its signature passed.
            val idp = jwt.body.get("idp", String::class.java)
            if (!config.expectedIdps.contains(idp)) {
                val errorMsg = "Failed sign, msg: invalid idp: $idp"
                Timber.tag(TAG).w(errorMsg)
                return FortressJWTVerifyer.VerificationResult.Invalid(errorMsg)
            }

            val ltId = jwt.body.get(LT_ID_CLAIM_NAME, String::class.java)
            return FortressJWTVerifyer.VerificationResult.Valid(
                jwt.body.expiration.time,
                ltId,
                idp
            )
        } catch (e: SignatureException) {
            val errorMsg = "Failed sign, msg: ${e.message}"
            Timber.tag(TAG).e(e, errorMsg)
            return FortressJWTVerifyer.VerificationResult.Invalid(errorMsg)
        } catch (e: ExpiredJwtException) {
            Timber.tag(TAG).e(e, "Failed exp, msg: ${e.message}")
            return FortressJWTVerifyer.VerificationResult.Expired
        } catch (e: Exception) {
            val errorMsg = "Failed general, msg: ${e.message}"
            Timber.tag(TAG).e(e, errorMsg)
            return FortressJWTVerifyer.VerificationResult.Invalid(errorMsg)
        }
    }

    class InvalidPublicKeyException(message: String, innerException: Exception) :
        RuntimeException(message, innerException)

    private fun buildPublicKey(config: Configuration): PublicKey {
        try {
            val keyFactory =
                KeyFactory.getInstance("RSA")
            // Signum 1 treats the decoded bytes as an unsigned magnitude, so a leading byte with
            // its high bit set cannot make the number negative.
            val modulus = BigInteger(1, Base64.decode(config.publicKeyModulus, Base64.URL_SAFE))
            val exponent = BigInteger(1, Base64.decode(config.publicKeyExponent, Base64.URL_SAFE))
            return keyFactory.generatePublic(RSAPublicKeySpec(modulus, exponent))
        } catch (e: InvalidKeySpecException) {
            Timber.tag(TAG).d(e)
            throw InvalidPublicKeyException("Invalid public key", e)
        } catch (e: NoSuchAlgorithmException) {
            Timber.tag(TAG).d(e)
            throw InvalidPublicKeyException("Invalid algorithm to generate public key", e)
        }
    }

    companion object {
        private const val TAG = "F\ua02b"
        private const val LT_ID_CLAIM_NAME = "sub"
    }
}
