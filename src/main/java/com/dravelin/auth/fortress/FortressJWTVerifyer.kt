package com.dravelin.auth.fortress

interface FortressJWTVerifyer {
    /**
     * Synchronously verify a fortress-signed JWT token.
     *
     *  @return [VerificationResult] class with the status of the token and any necessary data
     */
    fun verify(jwtToken: String) : VerificationResult

    /**
     * Every verify outcome is one of these three. A `when` that matches them exhaustively must be
     * updated if a subclass is added.
     */
    sealed class VerificationResult {
        /**
         * A valid JWT token.
         *
         * @param expirationTime The unix timestamp (in milliseconds) when the token expires
         * @param ltId Unique identifier for use on the fortress server
         * @param provider Name of the identity provider that initially provided the token to this client
         */
        data class Valid(
            val expirationTime: Long,
            val ltId: String,
            val provider: String
        ) : VerificationResult()

        /**
         * An expired JWT token.
         */
        object Expired : VerificationResult()

        /**
         * An invalid JWT token.
         *
         * @param reason Reason for why the token was deemed to be invalid
         */
        data class Invalid(val reason: String) : VerificationResult()
    }
}
