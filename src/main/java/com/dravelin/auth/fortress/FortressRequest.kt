package com.dravelin.auth.fortress

/**
 * Class representing a Fortress request.
 */
interface FortressRequest {
    fun toFormMap(): Map<String, String>
}
