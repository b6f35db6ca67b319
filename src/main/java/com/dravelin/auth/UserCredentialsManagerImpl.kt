/*
 * Keeps the signed-in user's credentials, stores the token in shared preferences and publishes
 * changes through a BehaviorSubject seeded from the stored token. login first runs logoutInternal,
 * then authenticates with the provider and verifies the returned code. On a valid result it saves
 * the token and emits the new credentials, and it hands the outcome to the caller through a
 * SingleSubject. Starting a new login completes any pending one with a UserCancelled failure.
 * Logout signs out of the provider, then clears the token and emits an empty value.
 */
package com.dravelin.auth

import android.content.SharedPreferences
import com.dravelin.auth.fortress.FortressAuthenticationService
import com.dravelin.auth.fortress.FortressJWTVerifyer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.SingleSubject
import java.util.Optional
import timber.log.Timber

class UserCredentialsManagerImpl(
        private val authenticationService: FortressAuthenticationService,
        private val verifyer: FortressJWTVerifyer,
        private val sharedPreferences: SharedPreferences
) : UserCredentialsManager {

    /**
     * Seeded during construction, so loadCachedCredentials runs then and may call the verifier or
     * clear preferences; the subject always holds a value, which getCurrentCredentials relies on.
     */
    private val userCredentialsSubject = BehaviorSubject.createDefault<Optional<UserCredentials>>(Optional.ofNullable(loadCachedCredentials()))
    /**
     * Every emission goes through this serialized wrapper, so onNext calls from the login and
     * logout chains do not overlap.
     */
    private val userCredentialsSerialized = userCredentialsSubject.toSerialized()

    @Volatile
    private var loginDisposable: Disposable? = null

    /**
     * The subject handed to the current login caller, kept so cancelPendingLogin can complete it;
     * doFinally clears it only while it is still the same subject.
     */
    @Volatile
    private var loginSubject: SingleSubject<UserCredentialsManager.LoginResult>? = null

    /**
     * The chain is subscribed immediately, so it runs whether or not the caller subscribes, and a
     * late subscriber still receives the result.
     */
    override fun login(provider: AuthenticationService.Provider): Single<UserCredentialsManager.LoginResult> {
        cancelPendingLogin()
        val singleSubject = SingleSubject.create<UserCredentialsManager.LoginResult>()
        loginSubject = singleSubject
        // Logout must complete before authentication starts; toSingleDefault turns it into a
        // Single so flatMap can chain on it.
        loginDisposable = logoutInternal()
                .toSingleDefault(true)
                .flatMap {
                    authenticationService
                            .authenticate(provider)
                            .map { status ->
                                if (status is AuthenticationService.Status.Success) {
                                    // Only a Success status reaches the verifier; any other
                                    // status, or an invalid verification, falls through to a
                                    // Failure carrying the original status.
                                    val verificationResult = verifyer.verify(status.authorizationCode)
                                    if (verificationResult is FortressJWTVerifyer.VerificationResult.Valid) {
                                        // A blank ltId makes the FortressCredentials constructor
                                        // throw, which ends in onError rather than a Failure
                                        // result.
                                        val userCredentials = FortressCredentials(status.authorizationCode, verificationResult.ltId, provider)
                                        saveToken(status.authorizationCode)
                                        userCredentialsSerialized.onNext(Optional.of(userCredentials))
                                        Timber.tag("UCMI\u5300").d("LTID: ${verificationResult.ltId}")
                                        return@map UserCredentialsManager.LoginResult.Success(userCredentials)
                                    }
                                }
                                Timber.tag("UCMI\u5300").w("Login Failure: $status")
                                UserCredentialsManager.LoginResult.Failure(status)
                            }
                }
                .doFinally { if (loginSubject === singleSubject) loginSubject = null }
                .subscribe({ loginResult ->
                    singleSubject.onSuccess(loginResult)
                }, { throwable ->
                    singleSubject.onError(throwable)
                })
        // hide stops callers from casting back to the subject and completing it themselves.
        return singleSubject.hide()
    }

    override fun logout(): Completable = logoutInternal()

    /**
     * The !! holds because the subject starts with a default and only receives Optionals; an empty
     * Optional maps to null.
     */
    override fun getCurrentCredentials(): UserCredentials? = userCredentialsSubject.value!!.orElse(null)

    /**
     * New subscribers first get the current value; Optionals holding equal credentials are not
     * emitted twice.
     */
    override fun observeCredentials(): Observable<Optional<UserCredentials>> = userCredentialsSerialized.distinctUntilChanged().hide()

    private fun saveToken(authCode: String) = sharedPreferences.edit().putString(KEY_AUTH_CODE, authCode).apply()
    private fun clearToken() = sharedPreferences.edit().remove(KEY_AUTH_CODE).apply()
    private fun cancelPendingLogin() {
        // The pending caller completes with a failure result instead of never completing. This
        // comes before dispose, whose doFinally clears loginSubject.
        loginSubject?.onSuccess(UserCredentialsManager.LoginResult.Failure(AuthenticationService.Status.UserCancelled))
        loginDisposable?.dispose()
        loginDisposable = null
        loginSubject = null
    }

    private fun loadCachedCredentials(): UserCredentials? {
        // A missing key or a blank value both mean no stored login.
        val authCode = sharedPreferences.getString(KEY_AUTH_CODE, "")
        if (authCode.isNullOrBlank()) {
            return null
        }
        // The provider is restored from the verified claims; any result other than Valid erases
        // the stored token.
        return when (val verificationResult = verifyer.verify(authCode)) {
            is FortressJWTVerifyer.VerificationResult.Valid ->  FortressCredentials(authCode, verificationResult.ltId, AuthenticationService.Provider.fromValue(verificationResult.provider))
            else -> {
                clearToken()
                null
            }
        }
    }

    private fun logoutInternal(): Completable {
        // defer reads the credentials at subscription time, so login's chain signs out whoever is
        // logged in when it actually runs.
        return Completable.defer {
            (getCurrentCredentials() as? FortressCredentials)?.let {
                authenticationService.signOut(it.provider)
            } ?: Completable.complete()
        }
        .doOnComplete {
            // Runs only after sign-out completes; if signOut errors, the stored token and current
            // credentials stay in place.
            clearToken()
            userCredentialsSerialized.onNext(Optional.empty())
        }
    }

    companion object {
        private const val KEY_AUTH_CODE = "ac"
    }
}
