package com.dravelin.quickshot.features;

/**
 * Marks feature models that can report whether their values differ from the defaults.
 */
public interface ActiveFeatureDetector {
    boolean isActive();
}
