/*
 * Immutable pair of the user's experiments token and fresh-install flag, built through the nested
 * Builder, which requires both values. ExperimentsManager builds one at construction from
 * getToken() and isFreshInstall().
 */
package com.dravelin.common.experiments;

public final class AutoValue_InstallationInfo extends InstallationInfo {

  public final float experimentsToken;

  public final boolean freshInstall;

  @Override
  public float getExperimentsToken() {
    return experimentsToken;
  }

  @Override
  public boolean isFreshInstall() {
    return freshInstall;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof InstallationInfo) {
      InstallationInfo that = (InstallationInfo) o;
      // Comparing floatToIntBits treats NaN as equal to NaN and 0.0f as unequal to -0.0f, unlike
      // ==, which keeps equals consistent with hashCode.
      return (Float.floatToIntBits(this.experimentsToken) == Float.floatToIntBits(that.getExperimentsToken()))
           && (this.freshInstall == that.isFreshInstall());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(experimentsToken);
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    h$ ^= freshInstall ? 1231 : 1237;
    return h$;
  }

  @Override
  public String toString() {
    return "InstallationInfo{"
        + "experimentsToken=" + experimentsToken + ", "
        + "freshInstall=" + freshInstall
        + "}";
  }

  private AutoValue_InstallationInfo(
      float experimentsToken,
      boolean freshInstall) {
    this.experimentsToken = experimentsToken;
    this.freshInstall = freshInstall;
  }

  public static final class Builder extends InstallationInfo.Builder {
    /**
     * Boxed so that null marks an unset value. The setters take primitives, so a value that has
     * been set is never null.
     */
    public Float experimentsToken;
    public Boolean freshInstall;
    public Builder() {
    }
    @Override
    public InstallationInfo.Builder setExperimentsToken(float experimentsToken) {
      this.experimentsToken = experimentsToken;
      return this;
    }
    @Override
    public InstallationInfo.Builder setFreshInstall(boolean freshInstall) {
      this.freshInstall = freshInstall;
      return this;
    }
    @Override
    public InstallationInfo build() {
      // Each missing name is appended with a leading space, so "Missing required properties:
      // experimentsToken freshInstall" lists both.
      String missing = "";
      if (experimentsToken == null) {
        missing += " experimentsToken";
      }
      if (freshInstall == null) {
        missing += " freshInstall";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Both values are unboxed here, after the check above has excluded null.
      return new AutoValue_InstallationInfo(
          experimentsToken,
          freshInstall);
    }
  }

}
