/*
 * Declares a marker annotation retained at runtime for reflective lookup.
 */
package com.dravelin.quickshot.edit.features;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME) public @interface VerifiableAsset {}
