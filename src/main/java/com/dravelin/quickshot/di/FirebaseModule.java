/*
 * Declares a module with no bindings, so including it adds nothing to the graph.
 */
package com.dravelin.quickshot.di;

@dagger.Module
public abstract class FirebaseModule {
}
