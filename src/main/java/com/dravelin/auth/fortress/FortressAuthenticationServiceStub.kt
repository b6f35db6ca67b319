/*
 * Fortress implementation that does no network work. Every authenticate call emits Unknown
 * whatever the provider, and signOut completes immediately without contacting any provider
 * service.
 */
package com.dravelin.auth.fortress

import com.dravelin.auth.AuthenticationService
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Returns unknown result for all requests
 */
internal class FortressAuthenticationServiceStub : FortressAuthenticationService {
    companion object {}

    override fun authenticate(provider: AuthenticationService.Provider): Single<AuthenticationService.Status> {
        return Single.just(AuthenticationService.Status.Unknown)
    }
    override fun signOut(provider: AuthenticationService.Provider): Completable {
        return Completable.complete()
    }
}
