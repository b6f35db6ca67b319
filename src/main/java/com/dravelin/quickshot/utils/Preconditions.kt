/*
 * Throws IllegalArgumentException naming both values whenever they differ by equals.
 */
package com.dravelin.quickshot.utils

fun <T> assertEquals(actual: T, expected: T) {
  require(actual == expected) {
    "$actual != $expected"
  }
}
