package com.dravelin.quickshot.edit.brush;

/**
 * A list of all possible active masks in the edit screen
 */
public enum ActiveMask {
    SKY_MASK,
    OVERLAY_MASK,
    ELEMENT_MASK,
    SPARKLE_MASK,
    /**
     * BrushController.currentMask returns NO_MASK when no mask listener is active.
     */
    NO_MASK
}
