/*
 * Declares an empty class with no members or behavior.
 */
package com.dravelin.quickshot.render.util

class TransformationUtils
