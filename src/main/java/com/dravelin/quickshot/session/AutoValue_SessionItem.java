/*
 * Immutable session item holding an id plus image and thumbnail URIs; construction rejects any
 * null field, and equality, hashing and the string form use all three fields.
 */
package com.dravelin.quickshot.session;

import android.net.Uri;

public final class AutoValue_SessionItem extends SessionItem {

  public final String id;

  public final Uri image;

  public final Uri thumbnail;

  public AutoValue_SessionItem(
      String id,
      Uri image,
      Uri thumbnail) {
    // Fields are checked in declaration order, so the message names the first null one.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (image == null) {
      throw new NullPointerException("Null image");
    }
    this.image = image;
    if (thumbnail == null) {
      throw new NullPointerException("Null thumbnail");
    }
    this.thumbnail = thumbnail;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public Uri getImage() {
    return image;
  }

  @Override
  public Uri getThumbnail() {
    return thumbnail;
  }

  @Override
  public String toString() {
    return "SessionItem{"
        + "id=" + id + ", "
        + "image=" + image + ", "
        + "thumbnail=" + thumbnail
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equal to any SessionItem whose id, image and thumbnail match, read through its getters.
    if (o instanceof SessionItem) {
      SessionItem that = (SessionItem) o;
      return (this.id.equals(that.getId()))
           && (this.image.equals(that.getImage()))
           && (this.thumbnail.equals(that.getThumbnail()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field's hash is mixed in by multiplying by 1000003 and then XOR-ing, in declaration
    // order.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= image.hashCode();
    h$ *= 1000003;
    h$ ^= thumbnail.hashCode();
    return h$;
  }

}
