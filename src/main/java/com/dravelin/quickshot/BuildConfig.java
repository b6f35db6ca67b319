package com.dravelin.quickshot;

public final class BuildConfig {
}
