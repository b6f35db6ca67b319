/*
 * Declares no members, so it offers no navigation actions.
 */
package com.dravelin.quickshot.help.view;

public class HelpFragmentDirections {
}
