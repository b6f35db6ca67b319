/*
 * Property-less value behind ScreenCloser. Every instance equals any ScreenCloser and hashes to 1,
 * and its builder needs nothing set before build.
 */
package com.dravelin.quickshot.subscription.ui;

public final class AutoValue_ScreenCloser extends ScreenCloser {

  private AutoValue_ScreenCloser() {
  }

  @Override
  public String toString() {
    return "ScreenCloser{"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // With no properties to compare, any ScreenCloser counts as equal.
    if (o instanceof ScreenCloser) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    return h$;
  }

  public static final class Builder extends ScreenCloser.Builder {
    @Override
    public ScreenCloser build() {
      return new AutoValue_ScreenCloser();
    }
  }

}
