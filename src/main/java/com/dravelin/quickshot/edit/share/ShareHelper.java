package com.dravelin.quickshot.edit.share;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.dravelin.quickshot.R;

public final class ShareHelper {
  @NonNull public static Intent createShareIntent(@NonNull Uri imageUri, @NonNull Context context) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("image/jpeg");
    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
    // EXTRA_STREAM alone is not covered by the read-grant flag. The URI is also put in ClipData so
    // that FLAG_GRANT_READ_URI_PERMISSION applies to it.
    shareIntent.setClipData(
        ClipData.newUri(
            context.getContentResolver(), context.getString(R.string.label_app_name), imageUri));
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_project_title));
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    return shareIntent;
  }

  /**
   * Launch a share session of the given image uri.
   *
   * @return true if started, false otherwise
   */
  public static boolean share(@NonNull Activity activity, @NonNull Uri imageUri) {
    Intent shareIntent = createShareIntent(imageUri, activity);
    return startChooser(activity, shareIntent);
  }

  public static boolean canResolve(Activity activity, Intent shareIntent) {
    // resolveActivity returns null when no installed app handles the intent. In that case no
    // chooser is shown and false is returned.
    return activity.getPackageManager().resolveActivity(shareIntent, 0) != null;
  }

  public static boolean startChooser(Activity activity, Intent shareIntent) {
    if (canResolve(activity, shareIntent)) {
      final Intent receiverIntent = new Intent(activity, ShareResponseReceiver.class);
      // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across shares. The
      // chooser uses it to tell ShareResponseReceiver which app was picked, so it must be mutable
      // for the chooser to add the chosen component.
      PendingIntent pendingIntent =
          PendingIntent.getBroadcast(activity, 0, receiverIntent,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
      String shareTitle = activity.getString(R.string.share_title);

      activity.startActivity(
          Intent.createChooser(shareIntent, shareTitle, pendingIntent.getIntentSender()));
      // True means the chooser was started, not that the user picked a target.
      return true;
    }
    return false;
  }
}
