/*
 * Declares a final class with no members; it holds no state or behavior.
 */
package com.dravelin.common.utils.java;

public final class ImmutableListUtils {
}
