/*
 * Reads and writes device images through the MediaStore content resolver. Queries run against the
 * external Files collection with a filter from buildSelection and buildSelectionArgs, whose
 * placeholders and arguments must stay in the same order: optional bucket id, then image media
 * type, then an excluded mime type. queryAlbums groups matching rows into per-bucket Album values,
 * and queryPage returns one page of file Uris with the total match count. getAlbums re-runs the
 * album query once on subscription and again on every change to the images collection. saveBitmap
 * writes a JPEG file and registers it below Android Q, or streams straight into a new MediaStore
 * row from Q on.
 */
package com.dravelin.quickshot.imports.gallery;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.google.common.collect.ImmutableList;
import com.dravelin.quickshot.utils.StorageUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class GalleryRepository {

    /**
     * The Files collection mixes media kinds; the media_type clause from buildSelection narrows
     * every query here to images.
     */
    public static final Uri EXTERNAL_FILES_URI = MediaStore.Files.getContentUri("external");

    public final ContentResolver contentResolver;

    public GalleryRepository(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * Inserts the given file into the MediaStore images collection.
     * @param file the newly saved file in external project directory
     * @return a Uri that represent the file in MediaStore.
     */
    public Single<Uri> saveToGallery(File file) {

        // Runs on the io scheduler because insert is a blocking provider call. The new row points
        // at the already written file through the DATA column, so no image bytes are copied.
        return Single.<Uri>create((emitter) -> {
            ContentValues contentValues = createImageValues(file.getName());
            contentValues.put(MediaStore.MediaColumns.DATA, file.getPath());

            Uri galleryUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);

            // A null Uri from insert means no row was created; it becomes an error, because a
            // Single cannot emit null.
            if (galleryUri != null) {
                emitter.onSuccess(galleryUri);
            } else {
                emitter.onError(new Exception("Failed to save video file to gallery"));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Creates a Content values that represent a generic image file in the file system
     * @param filename the target filename
     * @return ContentValues object with the metadata inside
     */
    public final ContentValues createImageValues(String filename) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, hence the division on
        // this line only; a reading of 5123 ms stores 5 here and 5123 below.
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        return contentValues;
    }

    /**
     * With a bucket id the result is the bucket_id clause, AND, the media_type clause, AND, the
     * mime_type exclusion; without one it is just the last two clauses. Each ? is filled by
     * buildSelectionArgs in this same order.
     */
    @NonNull
    public final String buildSelection(@Nullable String bucketId) {
        String selection = "";

        if (bucketId != null) {
            final String bucketSelectionTemplate = "bucket_id = ? ";
            selection += bucketSelectionTemplate + " AND ";
        }

        final String mediaTypeSelection = "media_type = ?";
        final String mimeTypeSelection = "mime_type != ?";
        selection += mediaTypeSelection + " AND " + mimeTypeSelection;
        return selection;
    }

    /**
     * For bucket "42" the array is {"42", the image media type as text, "image/gif"}, which
     * matches images in that bucket except GIFs. With a null bucket it has two entries and there
     * is no bucket clause.
     */
    public final String[] buildSelectionArgs(@Nullable String bucketId) {
        int selectionArgsSize = bucketId != null ? 3 : 2;
        String[] selectionArgs = new String[selectionArgsSize];

        int index  = 0;
        if (bucketId != null) {
            selectionArgs[index++] = bucketId;
        }

        selectionArgs[index++] = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        selectionArgs[index] = "image/gif";

        return selectionArgs;
    }

    /**
     * Runs the provider query synchronously on the caller's thread and returns one Album per named
     * bucket.
     */
    public final List<Album> queryAlbums() {

        final String[] projection = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Images.Media.MIME_TYPE,
        };

        final String selection = buildSelection(null);

        final String[] selectionArgs = buildSelectionArgs(null);
        // LinkedHashMap keeps buckets in first-seen order. Rows arrive newest-modified first, so
        // albums are ordered by their most recent image, and each cover is its bucket's newest
        // image.
        Map<String, Bucket> buckets = new LinkedHashMap<>();

        try (Cursor cursor = contentResolver.query(EXTERNAL_FILES_URI, projection, selection,
                selectionArgs, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            // query can return null; callers then get an empty list and no exception.
            if (cursor == null) {
                Timber.tag("GalleryRepository").w("Unable to create cursor");
                return Collections.emptyList();
            }

            final int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            final int bucketColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            final int bucketIdColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

            while (cursor.moveToNext()) {
                final String bucketId = cursor.getString(bucketIdColumn);
                // The first row seen for a bucket creates its entry and sets the cover; each later
                // row with that id only increments the count. Three rows sharing one id give a
                // count of 3.
                Bucket bucket = buckets.get(bucketId);
                if (bucket != null) {
                    bucket.count++;
                } else {
                    bucket = new Bucket();
                    bucket.count = 1;

                    final String name = cursor.getString(bucketColumn);
                    // A nameless bucket is never stored in the map, so each of its rows lands in
                    // this branch again and is skipped, and that bucket never becomes an album.
                    if (name == null) {
                        continue;
                    }

                    bucket.name = name;
                    // The cover is a file Uri built from the row's DATA path, not a content Uri.
                    bucket.uri = Uri.fromFile(new File(cursor.getString(dataColumn)));
                    buckets.put(bucketId, bucket);
                }
            }
            ImmutableList.Builder<Album> listBuider = ImmutableList.builder();
            buckets.forEach((bucketId, bucket) -> listBuider.add(Album.create(bucketId, bucket.name,
                    bucket.uri, bucket.count)));

            return listBuider.build();
        }
    }

    /**
     * Returns up to pageSize file Uris, starting at zero-based row offset of the filtered
     * newest-first result. They are paired with the total count of matching rows, so a caller can
     * tell whether more pages remain. A bucketId limits rows to one album; null covers all images.
     */
    public final Pair<List<Uri>, Integer> queryPage(int offest, int pageSize, @Nullable String bucketId) {
        // Both arguments are validated before any query, so a negative value throws
        // IllegalArgumentException and never reaches the cursor.
        if (offest < 0) {
            throw new IllegalArgumentException("'offset' must be a none negative number");
        }
        if (pageSize < 0) {
            throw new IllegalArgumentException("'pageSize' must be a none negative number");
        }
        final String[] projection = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Images.Media.MIME_TYPE,
        };

        final String selection = buildSelection(bucketId);

        final String[] selectionArgs = buildSelectionArgs(bucketId);

        List<Uri> uris = new ArrayList<>();
        try (Cursor cursor = contentResolver.query(EXTERNAL_FILES_URI, projection, selection,
                selectionArgs, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                Timber.tag("GalleryRepository").w("Unable to create cursor");
                return new Pair<>(uris, 0);
            }
            final int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);

            Uri uri;
            // The cursor starts before the first row, so move(offset) leaves it just before row
            // offset and the first moveToNext lands on it. With offset 20, the first Uri comes
            // from row 20.
            cursor.move(offest);

            // moveToNext is tested first and the countdown second. With pageSize 2 the checks see
            // 2 and 1, add two Uris, and the third check sees 0 and stops. A pageSize of 0 returns
            // an empty list.
            while (cursor.moveToNext() && pageSize-- > 0) {
                uri = Uri.fromFile(new File(cursor.getString(
                        dataColumn)));
                uris.add(uri);
            }

            // getCount is the size of the whole filtered result, whatever offset and pageSize
            // were.
            return new Pair<>(uris, cursor.getCount());
        }
    }

    public List<Uri> getPageUris(int offset, int pageSize, @Nullable String bucketId) {
        // Keeps only the Uri list from queryPage and drops the total count.
        return queryPage(offset, pageSize, bucketId).first;
    }

    public Pair<List<Uri>, Integer> getPageUri(int offset, int pageSize,
                                               @Nullable String bucketId) {
        // Same result as queryPage, count included.
        return queryPage(offset, pageSize, bucketId);
    }

    /**
     * The just item makes the first emission happen at once on subscription; every later emission
     * comes from a MediaStore change. Each item, whatever its value, triggers a full queryAlbums
     * on whichever thread delivered it, since no scheduler is applied here.
     */
    public Observable<List<Album>> getAlbums() {
        return Observable.merge(
                Arrays.asList(
                        Observable.just(new Object()),
                        observeMediaChanges()
                ))
                .map((ignored) -> queryAlbums());
    }

    public Observable<Object> observeMediaChanges() {
        // One observer is created per call and shared by every subscription to the returned
        // Observable; each subscription stores its Observer in the observer field, replacing any
        // earlier one.
        GalleryContentObserver contentObserver = new GalleryContentObserver();
        return new Observable<Object>() {
            @Override
            public void subscribeActual(@NonNull Observer<? super Object> observer) {
                // The empty disposable does nothing itself; unregistering from the resolver
                // happens in the doOnDispose action below.
                observer.onSubscribe(Disposables.empty());
                contentObserver.observer = observer;
                // Passing true for descendants makes changes to individual image rows under the
                // collection Uri fire onChange as well.
                GalleryRepository.getContentResolver(GalleryRepository.this).registerContentObserver(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
            }
         }.doOnDispose(() -> contentResolver.unregisterContentObserver(contentObserver));
    }

    public static ContentResolver getContentResolver(GalleryRepository repository) {
        return repository.contentResolver;
    }

    /**
     * super(null) gives no Handler, so onChange is called directly on the thread that delivers the
     * notification and is not posted to a looper.
     */
    public static class GalleryContentObserver extends ContentObserver {

        /**
         * volatile because it is written on the subscribing thread and read on the thread that
         * delivers change callbacks.
         */
        public volatile Observer<Object> observer;

        public GalleryContentObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            // A change that arrives before any subscription has stored an observer is dropped.
            if (observer != null) {
                observer.onNext(new Object());
            }
        }
    }

    /**
     * Mutable accumulator used while queryAlbums walks the cursor; the private constructor limits
     * creation to code inside GalleryRepository.
     */
    public static class Bucket {
        public String name;
        public Uri uri;
        public int count;

        private Bucket() {
        }
    }


    /**
     * Below Android Q, StorageUtils writes the JPEG into the pictures directory and saveToGallery
     * then registers it; from Q on the bitmap is streamed into a MediaStore row. Either way the
     * result only signals completion, and the Uri is discarded.
     */
    public Completable saveBitmap(Bitmap bitmap, String fileName, int quality) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File folder = StorageUtils.getPicturesDirectory();
            File file = new File(folder, fileName);
            return StorageUtils.saveJpeg(bitmap, file, quality).flatMap(this::saveToGallery).ignoreElement();
        }
        return saveBitmapToMediaStore(bitmap, quality, fileName);
    }

    public final Completable saveBitmapToMediaStore(Bitmap bitmap, int quality, String filename) {
        // This throws at call time, not on subscription, when the device is below Android Q;
        // saveBitmap only routes here from Q on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            throw new RuntimeException(
                    "function can just be called with api level higher than or equal :"
                            + Build.VERSION_CODES.Q);
        }
        // Nothing runs until subscription, and no scheduler is applied, so the insert and the
        // compression run on the subscribing thread.
        return Completable.create((completableObserver) -> {
            OutputStream outputStream;
            ContentValues contentValues = createImageValues(filename);
            // The row is inserted first to get a Uri to write into; if any later step fails, the
            // catch deletes it so no empty entry is left.
            Uri proposalUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                     contentValues);
            try {
                outputStream = contentResolver.openOutputStream(proposalUri);
                // The stream is closed when this block ends, after compress. Errors from
                // openOutputStream, writing or closing reach the catch below.
                try (outputStream) {
                    // A false return from compress becomes an IOException, so it takes the same
                    // cleanup path as an error thrown while writing.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)) {
                        throw new IOException("Failed to compress bitmap");
                    }
                }
                completableObserver.onComplete();
            } catch (Throwable throwable) {
                // proposalUri is null when insert created no row, and then there is nothing to
                // delete.
                if (proposalUri != null) {
                    contentResolver.delete(proposalUri, null, null);
                }
                completableObserver.onError(throwable);
            }
        });
    }
}
