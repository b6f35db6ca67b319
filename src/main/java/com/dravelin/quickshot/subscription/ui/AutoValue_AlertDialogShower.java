/*
 * Concrete value behind AlertDialogShower. Its builder rejects null strings when they are set and
 * reports every unset property together at build time. The built instance then provides getters,
 * equality over all three properties, a hash over the same properties, and a readable toString.
 */
package com.dravelin.quickshot.subscription.ui;

public final class AutoValue_AlertDialogShower extends AlertDialogShower {

  public final String title;

  public final String message;

  public final boolean cancelable;

  private AutoValue_AlertDialogShower(
      String title,
      String message,
      boolean cancelable) {
    this.title = title;
    this.message = message;
    this.cancelable = cancelable;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getMessage() {
    return message;
  }

  @Override
  public boolean isCancelable() {
    return cancelable;
  }

  @Override
  public String toString() {
    return "AlertDialogShower{"
        + "title=" + title + ", "
        + "message=" + message + ", "
        + "cancelable=" + cancelable
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The comparison uses the other object's getters, so it matches any AlertDialogShower with
    // equal properties. The fields cannot be null because the builder refuses null strings.
    if (o instanceof AlertDialogShower) {
      AlertDialogShower that = (AlertDialogShower) o;
      return this.title.equals(that.getTitle())
          && this.message.equals(that.getMessage())
          && this.cancelable == that.isCancelable();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in one property's hash, covering the same
    // properties equals compares, so equal values hash alike. The boolean contributes 1231 or
    // 1237, the same values Boolean.hashCode uses.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= title.hashCode();
    h$ *= 1000003;
    h$ ^= message.hashCode();
    h$ *= 1000003;
    h$ ^= cancelable ? 1231 : 1237;
    return h$;
  }

  public static final class Builder extends AlertDialogShower.Builder {
    public String title;
    public String message;
    /**
     * The flag is boxed so that null means it was never set, which lets build tell an unset flag
     * from false.
     */
    public Boolean cancelable;
    @Override
    public AlertDialogShower.Builder setTitle(String title) {
      if (title == null) {
        throw new NullPointerException("Null title");
      }
      this.title = title;
      return this;
    }
    @Override
    public AlertDialogShower.Builder setMessage(String message) {
      if (message == null) {
        throw new NullPointerException("Null message");
      }
      this.message = message;
      return this;
    }
    @Override
    public AlertDialogShower.Builder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }
    @Override
    public AlertDialogShower build() {
      // Example: if only setTitle was called, missing collects " message cancelable" and the
      // exception reads "Missing required properties: message cancelable".
      String missing = "";
      if (this.title == null) {
        missing += " title";
      }
      if (this.message == null) {
        missing += " message";
      }
      if (this.cancelable == null) {
        missing += " cancelable";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_AlertDialogShower(
          this.title,
          this.message,
          this.cancelable);
    }
  }

}
