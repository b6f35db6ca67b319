/*
 * Touch and scroll lifecycle callbacks; the empty defaults let implementers override only some.
 */
package com.dravelin.common.timeline;

public interface OnTouchEventListener {

    default void onTouchDown() {
    }

    default void onTouchUp() {
    }

    default void onScrollStop() {
    }

    default void onFlingStart() {

    }
}
