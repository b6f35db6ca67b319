/*
 * Parses a signed token with jjwt and maps its claims to GriffinClaims. Verification requires the
 * given audience, allows leewaySeconds of clock skew, and checks the signature with the public key
 * named by the header's kid. Any failure throws.
 */
package com.dravelin.common.billing.griffin.verification

import com.dravelin.common.billing.griffin.leewaySeconds
import io.jsonwebtoken.Claims
import io.jsonwebtoken.JwsHeader
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SigningKeyResolverAdapter
import java.security.Key

internal class JwsHandler(private val publicKeyCacheRetriever: PublicKeyCacheRetriever) {
    fun verifyClaims(jwtString: String, audience: String): GriffinClaims {
        val jwt =
            Jwts.parserBuilder().apply {
                requireAudience(audience)
                setAllowedClockSkewSeconds(leewaySeconds)
                setSigningKeyResolver(object : SigningKeyResolverAdapter() {
                    override fun resolveSigningKey(header: JwsHeader<*>, claims: Claims?): Key {
                        // A missing kid fails this cast and an unknown kid makes getPublicKey
                        // throw, so only tokens signed with a configured key can pass.
                        val keyId = header["kid"] as String
                        return publicKeyCacheRetriever.getPublicKey(keyId)
                    }
                })
            }
                .build()
                .parseClaimsJws(jwtString)
        // By this point jjwt has already rejected bad signatures, expired tokens and wrong
        // audiences.
        return jwt.body.toGriffinClaims()
    }
}
