package com.dravelin.quickshot.log.utils

import io.reactivex.Single
import java.util.Optional

/**
 * Unavailability is reported as an empty Optional, not as an error.
 */
interface AdvertisingIdProvider {

    /**
     * Gets the advertising id async, or an empty optional if it is not available.
     */
    fun getAdvertisingIdData(): Single<Optional<AdvertisingIdData>>
}
