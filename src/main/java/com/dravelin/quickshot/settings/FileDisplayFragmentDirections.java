/*
 * Declares a public class with no fields or methods of its own.
 */
package com.dravelin.quickshot.settings;

public class FileDisplayFragmentDirections {
}
