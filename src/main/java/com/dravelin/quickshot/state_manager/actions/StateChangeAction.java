/*
 * Marker interface with no members, implemented by the edit action classes.
 */
package com.dravelin.quickshot.state_manager.actions;

public interface StateChangeAction
{
}
