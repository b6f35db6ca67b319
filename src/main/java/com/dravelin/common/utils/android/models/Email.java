package com.dravelin.common.utils.android.models;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableList;
import com.dravelin.common.utils.HtmlUtils;

import java.util.ArrayList;

/**
 * An {@link Intent} wrapper designated to sending emails.
 */
@AutoValue
public abstract class Email {

    /**
     * Creates a new {@link Email.Builder} that can be used to create a {@link Email} object.
     */
    public static Builder builder() {
        return new AutoValue_Email.Builder();
    }

    /**
     * Creates a new {@link Intent} designated to showing an email selection dialog.
     */
    public static Intent newMailtoIntent() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The empty mailto: URI limits the chooser to apps that handle that scheme.
        intent.setData(Uri.parse("mailto:"));
        return intent;
    }

    @Nullable
    public abstract String getTo();

    @Nullable
    public abstract String getSubject();

    @Nullable
    public abstract String getBody();

    public abstract ImmutableList<Uri> getAttachments();

    /**
     * Creates a new {@link Intent} which can be used to initiate an email sending intent.
     *
     * @return a new {@link Intent} object.
     */
    public Intent toIntent() {
        // SEND_MULTIPLE is used only for two or more attachments, matching the list form of
        // EXTRA_STREAM below. Zero or one attachment uses SEND.
        Intent intent = new Intent(
                getAttachments().size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setTypeAndNormalize("message/rfc822");

        if (getTo() != null) {
            // EXTRA_EMAIL takes an array of addresses, so the single recipient is wrapped in one.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getTo()});
        }
        if (getSubject() != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, getSubject());
        }
        if (getBody() != null) {
            // The body is treated as HTML and sent as the result of HtmlUtils.toSpanned, not as
            // the raw string.
            intent.putExtra(Intent.EXTRA_TEXT, HtmlUtils.toSpanned(getBody()));
        }
        if (getAttachments().size() > 0) {
            // setFlags replaces any existing flags. Read permission lets the receiving app open
            // the attached URIs.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (getAttachments().size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, getAttachments().get(0));
            } else {
                // The attachments are copied because putParcelableArrayListExtra requires an
                // ArrayList.
                intent.putParcelableArrayListExtra(
                        Intent.EXTRA_STREAM, new ArrayList<>(getAttachments()));
            }
        }
        return intent;
    }

    @AutoValue.Builder
    public static abstract class Builder {

        public abstract Builder setTo(@Nullable String to);

        public abstract Builder setSubject(@Nullable String subject);

        public abstract Builder setBody(@Nullable String body);

        public abstract ImmutableList.Builder<Uri> getAttachmentsBuilder();

        /**
         * Adds a new {@link Uri} to the building {@link Email}'s attachments.
         *
         * @param attachment a {@link Uri} referring to a file to be attached.
         * @return the {@link Email.Builder} object to continue the building process.
         */
        public Builder addAttachment(Uri attachment) {
            // Attachments keep their insertion order and duplicates are kept. The Guava builder
            // rejects a null Uri.
            getAttachmentsBuilder().add(attachment);
            return this;
        }

        public abstract Email build();
    }
}
