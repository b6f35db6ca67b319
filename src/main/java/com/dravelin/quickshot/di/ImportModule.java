/*
 * Dagger bindings for the import screens: a gallery asset provider and a sessions asset provider,
 * each built from a repository plus resource values, and the GalleryRepository that the gallery
 * provider takes. Every method is static and unscoped, so each injection request runs it again and
 * yields a new object.
 */
package com.dravelin.quickshot.di;

import android.content.Context;
import android.net.Uri;

import com.dravelin.common.utils.android.UriUtils;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.imports.GalleryAssetsProvider;
import com.dravelin.quickshot.imports.SessionsAssetsProvider;
import com.dravelin.quickshot.imports.gallery.GalleryRepository;
import com.dravelin.quickshot.session.SessionsRepository;

import dagger.Module;
import dagger.Provides;

@Module
public abstract class ImportModule {

    @Provides
    public static GalleryAssetsProvider provideGalleryAssetsProvider(Context context,
                                                                     GalleryRepository repository) {
        // Both providers read this same integer resource, so changing gallery_page_size changes
        // paging for gallery and sessions assets together; a missing resource makes getInteger
        // throw.
        int pageSize = context.getResources().getInteger(R.integer.gallery_page_size);
        String allPhotosAlbumName = context.getResources().getString(R.string.import_all_photos_album);
        Uri placeholderErrorUri = UriUtils.getResourceUri(context, R.drawable.ic_image_placeholder_error);
        return new GalleryAssetsProvider(repository, pageSize, allPhotosAlbumName, placeholderErrorUri);
    }

    @Provides
    public static SessionsAssetsProvider provideSessionsAssetsProvider(Context context,
                                                                       SessionsRepository repository) {
        return new SessionsAssetsProvider(repository,
                context.getResources().getInteger(R.integer.gallery_page_size));
    }

    @Provides
    public static GalleryRepository provideGalleryRepository(Context context) {
        // The repository receives the ContentResolver of the injected Context.
        return new GalleryRepository(context.getContentResolver());
    }
}
