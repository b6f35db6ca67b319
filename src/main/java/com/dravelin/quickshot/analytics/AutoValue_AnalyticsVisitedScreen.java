/*
 * Package-private immutable implementation of AnalyticsVisitedScreen, built by
 * AnalyticsVisitedScreen.create, with equality and hashing on both the id and the name.
 */
package com.dravelin.quickshot.analytics;

import com.dravelin.common.utils.ULID;

final class AutoValue_AnalyticsVisitedScreen extends AnalyticsVisitedScreen {

  private final ULID id;

  private final String name;

  AutoValue_AnalyticsVisitedScreen(
      ULID id,
      String name) {
    // Both values are checked here, so every instance has a non-null id and name and equals and
    // hashCode can use them without null checks.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
  }

  @Override
  public ULID getId() {
    return id;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return "AnalyticsVisitedScreen{"
        + "id=" + id + ", "
        + "name=" + name
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AnalyticsVisitedScreen) {
      AnalyticsVisitedScreen that = (AnalyticsVisitedScreen) o;
      // Works with any AnalyticsVisitedScreen, comparing it through its getters.
      return this.id.equals(that.getId())
          && this.name.equals(that.getName());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // The id and name are mixed in that order with a multiply and XOR, so swapping values between
    // fields changes the hash.
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= name.hashCode();
    return h$;
  }

}
