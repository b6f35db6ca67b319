/*
 * Backs a content provider with an in-memory SQLite table, so tests can seed image rows through
 * addImage and have app queries read them. install registers the class through Robolectric under
 * the "media" authority, and Robolectric calls onCreate to build the table before any row is
 * added. query hands the caller's projection, selection, arguments and sort order straight to that
 * table. insert, update and delete through the provider change nothing, so rows only enter through
 * addImage.
 */
package com.dravelin.quickshot.imports;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/** MediaStore's "files" table for tests: rows the test adds, queried with the caller's SQL. */
public class FakeMediaStore extends ContentProvider {
  /**
   * Set in onCreate, which install triggers; it is null until then, so addImage and query need
   * install first.
   */
  private SQLiteDatabase db;

  public static FakeMediaStore install() {
    return Robolectric.setupContentProvider(FakeMediaStore.class, "media");
  }

  /** Adds one image row; a later modified time sorts first, as in MediaStore. */
  public void addImage(String path, String bucketId, String bucketName, String mime, long modified) {
    ContentValues values = new ContentValues();
    values.put("_data", path);
    values.put("bucket_id", bucketId);
    values.put("bucket_display_name", bucketName);
    // 1 is MediaStore's media type for images, so selections that keep only image rows match these
    // rows.
    values.put("media_type", 1);
    values.put("mime_type", mime);
    values.put("date_modified", modified);
    db.insert("files", null, values);
  }

  @Override
  public boolean onCreate() {
    // A null path gives an in-memory database that lasts as long as this provider instance.
    db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE files (_data TEXT, bucket_id TEXT, bucket_display_name TEXT,"
        + " media_type INTEGER, mime_type TEXT, date_modified INTEGER)");
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    // The Uri is ignored: every query reads the one files table, with no group-by or having
    // clause.
    return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
