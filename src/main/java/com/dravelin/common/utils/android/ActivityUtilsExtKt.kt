/*
 * Declares a singleton object that has no members at all.
 */
package com.dravelin.common.utils.android

object ActivityUtilsExtKt
