package com.dravelin.auth.fortress

/**
 * Class representing a Fortress request.
 */
interface FortressRequest
