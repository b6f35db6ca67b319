package com.dravelin.common.utils.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.dravelin.common.utils.android.models.Email;

/** Hands an {@link Email} to the user's mail app. */
public final class EmailSender {
  private EmailSender() {}

  /**
   * Starts the e-mail's intent, offering only apps that handle mailto: links.
   *
   * @throws ActivityNotFoundException when no mail app is installed
   */
  public static void send(Context context, Email email) {
    Intent intent = email.toIntent();
    intent.setSelector(Email.newMailtoIntent());
    context.startActivity(intent);
  }
}
