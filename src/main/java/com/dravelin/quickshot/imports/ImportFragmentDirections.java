/*
 * Declares a class in this package with an empty body and no members.
 */
package com.dravelin.quickshot.imports;

public class ImportFragmentDirections {

}
