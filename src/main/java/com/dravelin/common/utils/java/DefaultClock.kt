/*
 * Supplies the current time from System.currentTimeMillis as a singleton Clock.
 */
package com.dravelin.common.utils.java

object DefaultClock : Clock {

    override fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }
}
