package com.dravelin.common.utils.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dravelin.common.utils.android.models.Email;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class EmailSenderTest {
  @Test
  public void emailIntentCarriesRecipientSubjectBodyAndAttachments() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Email email = Email.builder()
        .setTo("support@example.com")
        .setSubject("Feedback")
        .setBody("Hello <b>team</b>")
        .addAttachment(Uri.parse("content://logs/1"))
        .addAttachment(Uri.parse("content://logs/2"))
        .build();

    EmailSender.send(activity, email);

    Intent sent = Shadows.shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
    assertArrayEquals(new String[] {"support@example.com"},
        sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
    assertEquals("Feedback", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("Hello team", sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    assertEquals(2, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    assertEquals("mailto", sent.getSelector().getData().getScheme());
  }
}
