/*
 * Keeps editing sessions in a Room database in step with their files on disk. Creation copies an
 * image or a bundled raw resource into a file, inserts a row that uses it as both image and
 * thumbnail, then saves an initial step. Deletion removes rows and files, reads map rows to
 * SessionItem values with file URIs, and observeSessions reports table changes. Most operations
 * return RxJava types subscribed on the io scheduler, while getSessionItems and getSessionCount
 * run on the caller's thread.
 */
package com.dravelin.quickshot.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.InvalidationTracker;

import com.google.common.base.Preconditions;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.imports.AssetItem;
import com.dravelin.quickshot.session.db.SessionEntity;
import com.dravelin.quickshot.session.db.SessionStepEntity;
import com.dravelin.quickshot.session.db.SessionsDao;
import com.dravelin.quickshot.session.db.SessionsDatabase;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.SessionStep;
import com.dravelin.quickshot.utils.StorageUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class SessionsRepository {

    public Context context;
    public final SessionsDao dao;
    public SessionsDatabase database;

    @Inject
    public SessionsRepository(final Context context, final SessionsDao dao, final SessionsDatabase database) {
        this.context = context;
        this.dao = dao;
        this.database = database;
    }

    /**
     * Runs in three stages: read the session, save the bitmap and store its path, then delete the
     * old thumbnail file. The old file goes only after the new path is stored, and only when it
     * differs from the image, since a new session uses the image as its thumbnail.
     */
    public Completable updateThumbnail(final Bitmap bitmap, final String sessionId) {
        // Carries the old path from the first stage to the last; it stays null when there is
        // nothing to delete.
        AtomicReference<String> oldThumbnailPathRef = new AtomicReference<>();

        return getSessionItem(sessionId)
                .flatMapCompletable(session -> {
                    if (!session.getImage().equals(session.getThumbnail())) {
                        oldThumbnailPathRef.set(session.getThumbnail().getPath());
                    }
                    return Completable.complete();
                })
                .andThen(StorageUtils.saveSessionThumbnail(context, bitmap)
                        .flatMapCompletable(resultFile -> dao.renameSession(sessionId, resultFile.getPath())))
                .andThen(Completable.fromAction(() -> {
                    String oldThumbnailPath = oldThumbnailPathRef.get();
                    if (oldThumbnailPath != null) StorageUtils.deleteFile(oldThumbnailPath);
                }));
    }

    public Single<SessionEntity> createDemoSession() {
        // fromCallable treats a thrown exception or a null result as an error. So any failure to
        // read the demo row leads to copying the raw resource and creating the row and its initial
        // step anew.
        return Single.fromCallable(() -> dao.getSession("demo"))
                .onErrorResumeNext(none -> StorageUtils.loadRawResourceToFile(context, R.raw.boat_demo_photo)
                        .flatMap(resultFile -> {
                            final SessionEntity sessionEntity =
                                    new SessionEntity("demo", new Date(),
                                            true, resultFile.getPath(), resultFile.getPath(), 0);
                            final SessionStepEntity sessionStepEntity =
                                    createInitialStep("demo");

                            return dao.insertSession(sessionEntity)
                                    .andThen(Completable.fromAction(() -> dao.saveStep(sessionStepEntity)))
                                    .toSingleDefault(sessionEntity);
                        }))
                .subscribeOn(Schedulers.io());
    }

    @NonNull
    public final SessionStepEntity createInitialStep(final String sessionId) {
        // Step 0 holds a default SessionState and an empty string.
        return new SessionStepEntity(sessionId, 0,
                SessionStep.create(SessionState.builder().build(), ""));
    }

    public Single<SessionEntity> createSessionFromImage(final AssetItem assetItem) {
        // A non-image item throws IllegalArgumentException as soon as this method is called,
        // before anything is subscribed.
        Preconditions.checkArgument(assetItem.getType() == AssetItem.Type.IMAGE);

        return StorageUtils.copyUriToFile(context, assetItem.getUri())
                .flatMap(resultFile -> {
                    final String id = UUID.randomUUID().toString();
                    final SessionEntity sessionEntity =
                            new SessionEntity(id, new Date(), false, resultFile.getPath(), resultFile.getPath(), 0);
                    final SessionStepEntity sessionStepEntity = createInitialStep(id);

                    return dao.insertSession(sessionEntity)
                            .andThen(Completable.fromAction(() -> dao.saveStep(sessionStepEntity)))
                            .toSingleDefault(sessionEntity);
                })
                .subscribeOn(Schedulers.io());
    }

    public Completable deleteSession(final AssetItem item) {
        Preconditions.checkArgument(item.getType() == AssetItem.Type.SESSION);

        // Each id from getStepIds is used as a file path; File.delete returns false rather than
        // throwing when a file is missing.
        return Completable.fromAction(() ->
                dao.getStepIds(item.getSessionId())
                        .stream()
                        .map(File::new)
                        .forEach(File::delete)
        )
                .andThen(dao.deleteSession(item.getSessionId()))
                .subscribeOn(Schedulers.io())
                .doOnComplete(() -> {
                    // Runs only after the row delete completes. Both deletes share one try, so an
                    // IOException on the thumbnail skips the image; it is logged and the
                    // Completable still completes.
                    try {
                        Files.delete(Paths.get(item.getThumbnailUri().getPath()));
                        Files.delete(Paths.get(item.getUri().getPath()));
                    } catch (IOException e) {
                        Timber.tag("SessionsRepository").e(e);
                    }
                })
                .doOnError(e -> Timber.tag("SessionsRepository").e(e));
    }

    public Completable deleteOldSessions(final Date referenceDate,
                                         @Nullable final String resultId) {
        // toSingleDefault passes the collected paths on only once deleteSessionsOlderThan
        // completes, so files are removed only after their rows are gone.
        return dao.getSessionIdsOlderThan(referenceDate, resultId)
                .flatMap(ids -> {
                    // The sessions' files are listed before their rows are deleted.
                    final List<String> files = new ArrayList<>();
                    for (final String id : ids) {
                        files.addAll(dao.getSessionFiles(id));
                    }
                    return dao.deleteSessionsOlderThan(referenceDate, resultId)
                            .toSingleDefault(files);
                })
                .flatMapCompletable(files -> Completable.fromAction(() -> {
                    // An `IOException` on one file is logged and the loop moves on to the rest.
                    for (final String file : files) {
                        try {
                            Files.delete(Paths.get(file));
                        } catch (IOException e) {
                            Timber.tag("SessionsRepository").e(e);
                        }
                    }
                }))
                .subscribeOn(Schedulers.io());
    }


    public Single<SessionItem> getSessionItem(final String sessionId) {
        // Fails when the row lookup throws or returns null; otherwise both stored paths become
        // file URIs.
        return Single.fromCallable(() -> dao.getSession(sessionId))
                .map(entity -> SessionItem.create(entity.id,
                        Uri.fromFile(new File(entity.imagePath)),
                        Uri.fromFile(new File(entity.thumbnailPath))))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Blocks the calling thread on the DAO and maps each returned row to a SessionItem with file
     * URIs.
     */
    public List<SessionItem> getSessionItems(final int numberToSkip, final int numberToTake) {
        return dao.getSessionsInRange(numberToSkip, numberToTake)
                .stream()
                .map(item -> SessionItem.create(item.id,
                            Uri.fromFile(new File(item.imagePath)),
                            Uri.fromFile(new File(item.thumbnailPath))))
                .collect(Collectors.toList());
    }

    public int getSessionCount() { return dao.countSessions(); }

    public Observable<Object> observeSessions() {
        // One invalidation observer is made per call and shared by every subscriber to the
        // returned Observable; each subscription overwrites its observer field, so only the latest
        // subscriber receives events.
        final SessionsInvalidationObserver sessionsObserver = new SessionsInvalidationObserver();

        final Observable<Object> sessionsObservable = new Observable<Object>() {
            @Override
            public void subscribeActual(Observer<? super Object> downstream) {
                // The empty disposable leaves unregistering to doOnDispose below.
                downstream.onSubscribe(Disposables.empty());
                // The downstream is set before registering, so the very first invalidation already
                // has a target.
                sessionsObserver.observer = downstream;
                database.getInvalidationTracker().addObserver(sessionsObserver);
            }
        };

        return sessionsObservable
                .doOnDispose(() -> database.getInvalidationTracker().removeObserver(sessionsObserver))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Listens for Room invalidations of the sessions table and forwards each as a bare Object; the
     * stream never completes or errors.
     */
    public static class SessionsInvalidationObserver extends InvalidationTracker.Observer {

        /**
         * Volatile because it is written on subscription and read on whichever thread Room calls
         * onInvalidated.
         */
        public volatile Observer<? super Object> observer;

        public SessionsInvalidationObserver() {
            super("sessions");
        }

        @Override
        public void onInvalidated(@NonNull final Set<String> tables) {
            if (observer != null) observer.onNext(new Object());
        }
    }
}
