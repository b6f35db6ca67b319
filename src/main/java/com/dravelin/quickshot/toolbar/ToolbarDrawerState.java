/*
 * Drawer display states. HIDDEN and EDIT_MODE hide the drawer at level 5; COLLAPSED_DRAWER and
 * EXPANDED show it at levels 4 and 3.
 */
package com.dravelin.quickshot.toolbar;

public enum ToolbarDrawerState {
    HIDDEN(false, 5),
    EDIT_MODE(false, 5),
    COLLAPSED_DRAWER(true, 4),
    EXPANDED(true, 3);

    public final boolean drawerVisible;
    public final int level;

    ToolbarDrawerState(final boolean drawerVisible, final int level) {
        this.drawerVisible = drawerVisible;
        this.level = level;
    }
}
