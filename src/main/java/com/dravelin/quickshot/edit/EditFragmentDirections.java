/*
 * Declares an empty directions class with no members in the edit package.
 */
package com.dravelin.quickshot.edit;

public class EditFragmentDirections {}
