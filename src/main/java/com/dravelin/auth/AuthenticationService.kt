/*
 * Defines the contract for an authentication backend: a fixed provider, a one-shot status query
 * and sign-out. Status is a closed set of parcelable cases, so a caller can branch exhaustively
 * over success, user cancellation, denial with a token reason, or failure, whose reasons split
 * into OauthProvider-prefixed and Fortress-prefixed groups.
 */
package com.dravelin.auth

import android.os.Parcelable
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.parcelize.Parcelize

/** Represents a common interface for the app's authentication service. */
interface AuthenticationService {
    /**
     * Parcelable lets a status travel in a Bundle or Intent extra; object cases carry no fields,
     * so only their type is parcelled.
     */
    sealed class Status : Parcelable {
        @Parcelize
        object Unknown : Status()
        @Parcelize
        data class Success(
            val authorizationCode: String
        ) : Status()
        @Parcelize
        data class Failure(
            val reason: FailureReason,
        ) : Status()
        @Parcelize
        object UserCancelled : Status()
        @Parcelize
        data class Denied(
            val reason: DeniedReason,
        ) : Status()
    }

    /**
     * Reasons attached to a Denied status.
     */
    enum class DeniedReason {
        TOKEN_EXPIRED,
        TOKEN_ILLEGAL,
        UNKNOWN,
    }

    sealed class FailureReason : Parcelable {
        @Parcelize
        object OauthProviderSentFailed : FailureReason()
        @Parcelize
        object OauthProviderServiceNotSupported : FailureReason()
        @Parcelize
        object DeveloperError : FailureReason()
        @Parcelize
        object OauthProviderApplicationNotInstalled : FailureReason()
        @Parcelize
        object OauthProviderNetworkError : FailureReason()
        @Parcelize
        object OauthProviderInternalError : FailureReason()
        @Parcelize
        object OauthProviderTimeout : FailureReason()
        @Parcelize
        object OauthProviderInterrupted : FailureReason()
        @Parcelize
        object OauthProviderEmptyToken : FailureReason()
        @Parcelize
        object OauthProviderAuthAlreadyInProgress : FailureReason()
        @Parcelize
        object OauthProviderUnknown : FailureReason()

        /**
         * Keeps the non-success response code together with its optional message.
         */
        @Parcelize
        data class FortressNetworkErrorResponse(
            val responseCode: Int, val message: String?
        ) : FailureReason()
        @Parcelize
        data class FortressUnknownError(val error: Throwable) : FailureReason()
        @Parcelize
        object FortressNoResponse : FailureReason()
        @Parcelize
        object FortressEmptyResponse : FailureReason()
        @Parcelize
        object FortressInvalidPayload : FailureReason()
    }

    /**
     * value is the lowercase key that fromValue maps back to a constant, and payloadType says
     * whether the provider hands back a code or a token, for example GOOGLE carries "google" and
     * TOKEN.
     */
    enum class Provider(val value: String, val payloadType: PayloadType) {
        WECHAT("wechat", PayloadType.CODE),
        GOOGLE("google", PayloadType.TOKEN),
        ;

        enum class PayloadType {
            CODE, TOKEN,
        }

        companion object {
            /**
             * Matching is exact and case-sensitive, so "Google" or an empty string throws
             * IllegalArgumentException instead of returning null.
             */
            fun fromValue(value: String) = when (value) {
                "wechat" -> WECHAT
                "google" -> GOOGLE
                else -> throw IllegalArgumentException("Unsupported provider: $value")
            }
        }
    }

    /**
     * @return A single emitting the authentication status.
     */
    fun observeStatus(): Single<Status>

    fun signOut(): Completable

    val provider: Provider
}
