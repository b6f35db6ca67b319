/*
 * Contract for turning an identity provider's sign-in into a Fortress status, and for signing out
 * of that provider. It also declares the exception for a provider that an implementation cannot
 * handle.
 */
package com.dravelin.auth.fortress

import com.dravelin.auth.AuthenticationService
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Handle authentication with fortress.
 */
interface FortressAuthenticationService {
    class UnsupportedIdentityProvider(provider: AuthenticationService.Provider) :
            IllegalStateException("Unsupported identity provider: $provider")

    /**
     * Gets valid fortress jwtToken
     */
    fun authenticate(provider: AuthenticationService.Provider): Single<AuthenticationService.Status>
    fun signOut(provider: AuthenticationService.Provider): Completable

}
