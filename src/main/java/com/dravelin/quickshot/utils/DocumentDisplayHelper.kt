/*
 * Declares a singleton object that has no members and no state.
 */
package com.dravelin.quickshot.utils

object DocumentDisplayHelper {

}
