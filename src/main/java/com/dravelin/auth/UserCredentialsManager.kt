/*
 * Defines logging in through a provider, logging out, and reading or observing the current
 * credentials; login resolves to a Success carrying credentials or a Failure carrying the service
 * status.
 */
package com.dravelin.auth

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional

interface UserCredentialsManager {
    fun login(provider: AuthenticationService.Provider): Single<LoginResult>
    fun logout(): Completable

    fun getCurrentCredentials(): UserCredentials?
    fun observeCredentials(): Observable<Optional<UserCredentials>>
    /**
     * Derived from getCurrentCredentials, so implementations only need to supply that.
     */
    fun hasCredentials() = getCurrentCredentials() != null

    sealed class LoginResult {
        data class Success(val userCredentials: UserCredentials) : LoginResult()
        data class Failure(val authenticationStatus: AuthenticationService.Status) : LoginResult()
    }
}
