/*
 * Signs in through an identity provider, then exchanges that provider's result for a Fortress JWT.
 * authenticate picks the AuthenticationService whose provider matches and waits for its status. On
 * success it posts the code or token to FortressAPI together with values from Configuration. The
 * HTTP response, or the error left after retries, is turned into an AuthenticationService.Status.
 * A returned JWT is first checked with FortressJWTVerifyer. signOut only delegates to the matching
 * provider service and makes no Fortress call.
 */
package com.dravelin.auth.fortress

import android.os.Build
import com.dravelin.auth.AuthenticationService
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import retrofit2.Response
import timber.log.Timber

internal class FortressAuthenticationServiceImpl(
        private val authenticationServices: List<AuthenticationService>,
        private val fortessAPI: FortressAPI,
        private val config: Configuration,
        private val jwtVerifyer: FortressJWTVerifyer,
        private val retryPolicy: (Scheduler, Flowable<Throwable>, Int) -> Flowable<*>,
        private val scheduler: Scheduler
) : FortressAuthenticationService {

    /**
     * appPackage, buildVersionCode, platform and environment become the app, cvc, plt and env
     * query parameters of each token request. maxRetryAttempts is handed to retryPolicy.
     */
    data class Configuration(
            val appPackage: String,
            val buildVersionCode: Long,
            val osVersion: Int,
            val environment: String,
            val maxRetryAttempts: Int,
            val platform: Char
    ) {
        companion object
    }

    companion object {}

    /**
     * Only a Success from the provider leads to a network call, and its authorizationCode is what
     * gets sent to Fortress. Denied, Failure or any other status is passed through unchanged.
     */
    override fun authenticate(provider: AuthenticationService.Provider): Single<AuthenticationService.Status> {
        return findService(provider).observeStatus()
                .flatMap { authenticationStatus ->
                    when (authenticationStatus) {
                        is AuthenticationService.Status.Success ->
                            requestToken(authenticationStatus.authorizationCode, provider)
                        else -> Single.just(authenticationStatus)
                    }
                }
    }

    override fun signOut(provider: AuthenticationService.Provider): Completable {
        return findService(provider).signOut()
    }

    /**
     * The same string is sent under a different body key depending on the provider's payload type.
     */
    private fun buildRequestFields(authInfo: String, provider: AuthenticationService.Provider): Map<String, String> {
        return when(provider.payloadType) {
            AuthenticationService.Provider.PayloadType.CODE -> CodeBasedFortressRequest(authInfo).toFormMap()
            AuthenticationService.Provider.PayloadType.TOKEN -> TokenBasedFortressRequest(authInfo).toFormMap()
        }
    }

    private fun findService(provider: AuthenticationService.Provider): AuthenticationService {
        // If several services share a provider, the first one in the list wins. When none match,
        // the exception is thrown directly from authenticate or signOut, before any Single or
        // Completable exists, not emitted as an Rx error.
        return authenticationServices.firstOrNull { it.provider == provider } ?: throw FortressAuthenticationService.UnsupportedIdentityProvider(provider)
    }

    /**
     * Only errors left after retrying reach this point. A ServerVerifyException becomes either a
     * network error response carrying its HTTP code and message, or FortressNoResponse. Any other
     * throwable becomes FortressUnknownError, which wraps the original.
     */
    private fun mapError(e: Throwable): AuthenticationService.Status = when (e) {
        is ServerVerifyInterceptor.ServerVerifyException -> {
            val reason = when (e.reason!!) {
                ServerVerifyInterceptor.ServerVerifyException.Reason.SERVER_ERROR_RESPONSE ->
                    AuthenticationService.FailureReason.FortressNetworkErrorResponse(e.httpResponseCode!!, e.message)
                ServerVerifyInterceptor.ServerVerifyException.Reason.SERVER_NO_RESPONSE ->
                    AuthenticationService.FailureReason.FortressNoResponse
            }
            AuthenticationService.Status.Failure(reason)
        }
        else -> {
            AuthenticationService.Status.Failure(AuthenticationService.FailureReason.FortressUnknownError(e))
        }
    }

    /**
     * A non-2xx status fails without reading the body. For example, a 401 gives
     * Failure(FortressNetworkErrorResponse(401, response.toString())).
     */
    private fun mapResponse(response: Response<FortressGetTokenResponse>):
            AuthenticationService.Status = when {
        !response.isSuccessful -> AuthenticationService.Status.Failure(
                AuthenticationService.FailureReason.FortressNetworkErrorResponse(response.code(), response.toString()))
        else -> {
            val jwtToken = response.body()?.jwtToken
            when {
                // A missing body and a token that is empty or only whitespace both count as
                // FortressEmptyResponse.
                jwtToken.isNullOrBlank() ->
                    AuthenticationService.Status.Failure(AuthenticationService.FailureReason.FortressEmptyResponse)
                else -> {
                    // Valid returns the token as Success. Expired and Invalid are logged and
                    // reported as Denied, not Failure, with TOKEN_EXPIRED and TOKEN_ILLEGAL
                    // respectively.
                    val verificationResult = jwtVerifyer.verify(jwtToken)
                    when (verificationResult) {
                        is FortressJWTVerifyer.VerificationResult.Valid ->
                            AuthenticationService.Status.Success(jwtToken)
                        is FortressJWTVerifyer.VerificationResult.Expired -> {
                            Timber.tag("Fr\ua03b").w("Got expired token from fortress.")
                            AuthenticationService.Status.Denied(AuthenticationService.DeniedReason.TOKEN_EXPIRED)
                        }
                        is FortressJWTVerifyer.VerificationResult.Invalid -> {
                            Timber.tag("Fr\ua03b").w("Token illegal: ${verificationResult.reason}")
                            AuthenticationService.Status.Denied(AuthenticationService.DeniedReason.TOKEN_ILLEGAL)
                        }
                    }
                }
            }
        }
    }

    /**
     * pltv comes from the device SDK level at call time. retryWhen sits before map, so only errors
     * emitted by the call are retried; each retry resubscribes and issues a fresh request. Non-2xx
     * responses are values, not errors, so they are not retried. onErrorReturn comes last, so the
     * returned Single never fails and any error becomes a Failure status.
     */
    private fun requestToken(fortressRequest: String, provider: AuthenticationService.Provider) =
            fortessAPI.getToken(
                    provider = provider.value,
                    app = config.appPackage,
                    cvc = config.buildVersionCode,
                    plt = config.platform,
                    pltv = Build.VERSION.SDK_INT,
                    env = config.environment,
                    body = buildRequestFields(fortressRequest, provider))
                    .subscribeOn(scheduler)
                    .retryWhen { errors ->
                        retryPolicy.invoke(
                                scheduler, errors, config.maxRetryAttempts
                        )
                    }
                    .map { response -> mapResponse(response) }
                    .onErrorReturn { e -> mapError(e) }
}
