/*
 * Names the visual styles a ToolbarItem can carry in getStyle.
 */
package com.dravelin.quickshot.toolbar;

public enum ToolbarItemStyle {
    PACK,
    ICON,
    NUMBER,
    SEPARATOR,
    THUMBNAIL,
    TITLE,
    SMALL_ICON
}
