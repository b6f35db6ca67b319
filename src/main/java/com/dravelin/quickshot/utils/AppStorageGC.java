package com.dravelin.quickshot.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dravelin.quickshot.session.SessionsRepository;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * Clean-up at app start: old temporary files and old sessions.
 */
public final class AppStorageGC {
  private AppStorageGC() {
  }

  /** Deletes the cache files named with one of {@code prefixes} and last changed before {@code date}. */
  public static void deleteOldCacheFiles(Context context, Date date, List<String> prefixes) {
    File[] files = context.getCacheDir().listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      if (file.isFile() && file.lastModified() < date.getTime() && hasPrefix(file, prefixes)) {
        if (!file.delete()) {
          Timber.tag("AppStorageGC").w("Cannot delete %s", file);
        }
      }
    }
  }

  /** Deletes, in the background, the sessions created before {@code date} except {@code activeSessionId}. */
  public static void deleteOldSessions(SessionsRepository repository, Date date,
      @Nullable String activeSessionId) {
    repository.deleteOldSessions(date, activeSessionId)
        .subscribeOn(Schedulers.io())
        .subscribe(() -> { }, e -> Timber.tag("AppStorageGC").e(e));
  }

  private static boolean hasPrefix(File file, List<String> prefixes) {
    for (String prefix : prefixes) {
      if (file.getName().startsWith(prefix)) {
        return true;
      }
    }
    return false;
  }
}
