/*
 * Immutable Email value holding a recipient, subject, body and attachment URIs, with equality,
 * hashing and a text form that cover all four fields. The nested Builder gathers values through
 * chained setters and an attachment list builder created on first use. build() settles the
 * attachment list, then calls the private constructor.
 */
package com.dravelin.common.utils.android.models;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;

public final class AutoValue_Email extends Email {

  public final @Nullable String to;

  public final @Nullable String subject;

  public final @Nullable String body;

  /**
   * Never null for instances made by Builder.build(), which substitutes an empty list when nothing
   * was supplied.
   */
  public final ImmutableList<Uri> attachments;

  private AutoValue_Email(
      @Nullable String to,
      @Nullable String subject,
      @Nullable String body,
      ImmutableList<Uri> attachments) {
    this.to = to;
    this.subject = subject;
    this.body = body;
    this.attachments = attachments;
  }

  @Override
  public @Nullable String getTo() {
    return to;
  }

  @Override
  public @Nullable String getSubject() {
    return subject;
  }

  @Override
  public @Nullable String getBody() {
    return body;
  }

  @Override
  public ImmutableList<Uri> getAttachments() {
    return attachments;
  }

  @Override
  public String toString() {
    return "Email{"
        + "to=" + to + ", "
        + "subject=" + subject + ", "
        + "body=" + body + ", "
        + "attachments=" + attachments
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any Email and compares through its getters, so equality is by value rather than by
    // concrete class; a null field matches only a null field.
    if (o instanceof Email) {
      Email that = (Email) o;
      return ((this.to == null) ? (that.getTo() == null) : this.to.equals(that.getTo()))
           && ((this.subject == null) ? (that.getSubject() == null) : this.subject.equals(that.getSubject()))
           && ((this.body == null) ? (that.getBody() == null) : this.body.equals(that.getBody()))
           && (this.attachments.equals(that.getAttachments()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in one field's hash, with null fields adding 0, so
    // objects that are equal under equals get the same hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (to == null) ? 0 : to.hashCode();
    h$ *= 1000003;
    h$ ^= (subject == null) ? 0 : subject.hashCode();
    h$ *= 1000003;
    h$ ^= (body == null) ? 0 : body.hashCode();
    h$ *= 1000003;
    h$ ^= attachments.hashCode();
    return h$;
  }

  public static final class Builder extends Email.Builder {
    public @Nullable String to;
    public @Nullable String subject;
    public @Nullable String body;
    public ImmutableList<Uri> attachments;
    /**
     * Created by the first getAttachmentsBuilder call; once it exists, build() takes the list from
     * it and overwrites any value in attachments.
     */
    public ImmutableList.Builder<Uri> attachmentsBuilder$;

    @Override
    public Email.Builder setTo(@Nullable String to) {
      this.to = to;
      return this;
    }

    @Override
    public Email.Builder setSubject(@Nullable String subject) {
      this.subject = subject;
      return this;
    }

    @Override
    public Email.Builder setBody(@Nullable String body) {
      this.body = body;
      return this;
    }

    @Override
    public ImmutableList.Builder<Uri> getAttachmentsBuilder() {
      // Creating the builder once lets repeated addAttachment calls accumulate into the same list.
      if (attachmentsBuilder$ == null) {
        attachmentsBuilder$ = ImmutableList.builder();
      }
      return attachmentsBuilder$;
    }

    @Override
    public Email build() {
      // The list builder takes precedence, then an existing attachments value, otherwise an empty
      // list. For example, two addAttachment calls yield a two-element list.
      if (attachmentsBuilder$ != null) {
        this.attachments = attachmentsBuilder$.build();
      } else if (this.attachments == null) {
        this.attachments = ImmutableList.of();
      }
      return new AutoValue_Email(
          to,
          subject,
          body,
          this.attachments);
    }
  }

}
