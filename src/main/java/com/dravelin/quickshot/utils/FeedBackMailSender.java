package com.dravelin.quickshot.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dravelin.quickshot.R;
import com.dravelin.quickshot.log.InMemoryTree;

/**
 * Opens the user's mail app with a feedback message to the contact address, carrying the device,
 * the app version and the in-memory log.
 */
public final class FeedBackMailSender {

    private FeedBackMailSender() {
    }

    public static void sendFeedbackEmail(Context context) {
        String body = String.format("\n\n%s %s, Android %s\n%s\n\n%s",
                Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE,
                context.getString(R.string.feedback_mail_version),
                InMemoryTree.getInstance().getContents());
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("message/rfc822")
                .putExtra(Intent.EXTRA_EMAIL,
                        new String[] {context.getString(R.string.contact_email_address)})
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_mail_subject))
                .putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.feedback_mail_subject))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
