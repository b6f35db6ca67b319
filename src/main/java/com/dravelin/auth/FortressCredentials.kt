/*
 * Holds a token and user id, both checked non-blank on construction, together with the provider
 * they came from; toString shows only the token's ending.
 */
package com.dravelin.auth

data class FortressCredentials(
        val userToken: String,
        override val userId: String,
        val provider: AuthenticationService.Provider) : UserCredentials() {
    init {
        require(userToken.isNotBlank())
        require(userId.isNotBlank())
    }

    override fun toString(): String {
        // Keeps the last ten characters of the token.
        val tokenEnding = userToken.substring(userToken.length - 10)
        return "FortressCredentials(userToken=...$tokenEnding, userId=$userId, provider=$provider)"
    }
}
