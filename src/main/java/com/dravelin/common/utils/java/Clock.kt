/*
 * Declares a source of the current time in milliseconds.
 */
package com.dravelin.common.utils.java

interface Clock {

    fun currentTimeMillis(): Long
}
