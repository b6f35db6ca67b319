/*
 * Declares an empty public class with no fields or methods.
 */
package com.dravelin.common.timeline;

public class TimelineDrawUtil {
}
