package com.dravelin.quickshot.imports;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.dravelin.quickshot.imports.gallery.GalleryRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveCopyTest {

  @Test
  public void aCopyIsSavedAsJpegInMediaStore() {
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);

    new GalleryRepository(resolver).saveBitmap(bitmap, "copy.jpg", 90).blockingAwait();

    try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] {MediaStore.MediaColumns.MIME_TYPE},
        MediaStore.MediaColumns.DISPLAY_NAME + " = ?", new String[] {"copy.jpg"}, null)) {
      cursor.moveToFirst();
      assertEquals("image/jpeg", cursor.getString(0));
    }
  }
}
