package com.dravelin.quickshot.edit.heal

/**
 * Represents the current Heal mode.
 */
enum class Mode {
    /**
     * Every HealStroke carries exactly one of these two modes.
     */
    HEAL,

    RESTORE
}
