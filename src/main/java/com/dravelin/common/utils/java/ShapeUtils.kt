/*
 * Declares a singleton object that has no members.
 */
package com.dravelin.common.utils.java

object ShapeUtils
