/*
 * Creates the Room database for sessions and steps and exposes its DAO, both as singletons. The
 * builder registers two schema migrations, so an older database file is upgraded one version at a
 * time when Room opens it. The DAO provider depends on that same database instance, so the DAO
 * always comes from the one shared database.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dravelin.quickshot.session.db.SessionsDao;
import com.dravelin.quickshot.session.db.SessionsDatabase;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class SessionsModule {

    // Adds a thumbnail path to sessions, initialised from the session's path.
    @VisibleForTesting
    public static Migration migration1To2 = new Migration(1,2){

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database){
            // The ALTER and the UPDATE are committed together at endTransaction, and only after
            // the work has been marked successful.
            database.beginTransaction();
            // SQLite only lets ADD COLUMN create a NOT NULL column when a non-null default is
            // supplied, so every existing row first receives that default.
            database.execSQL("ALTER TABLE sessions ADD COLUMN 'thumbnail_path' " +
                    "TEXT NOT NULL DEFAULT ''");
            // Just after the ALTER, every existing row still holds the default, so this condition
            // matches all of them. For example, a row whose path is /x/s1 gets thumbnail_path
            // /x/s1.
            database.execSQL("UPDATE sessions SET thumbnail_path = path " +
                    "WHERE  thumbnail_path = ''");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    // Adds an optional inpainted image path to steps.
    public static Migration migration2To3 = new Migration(2,3){

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database){
            database.beginTransaction();
            // The column is nullable, so existing step rows get NULL and no default is needed.
            database.execSQL("ALTER TABLE step ADD COLUMN 'inpainted_image_path' TEXT");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    };

    @Provides
    @Singleton
    public static SessionsDatabase provideSessionsDatabase(Context appContext){
        // getApplicationContext() keeps the long-lived singleton database from holding on to
        // whatever shorter-lived Context was injected.
        RoomDatabase.Builder<SessionsDatabase> databaseBuilder = Room.databaseBuilder(appContext.getApplicationContext(),
                SessionsDatabase.class,
                "sessions");
        // Room matches migrations by their start and end versions, so the call order does not
        // matter. A version-1 file runs migration1To2 and then migration2To3.
        databaseBuilder.addMigrations(migration1To2);
        databaseBuilder.addMigrations(migration2To3);
        return databaseBuilder.build();
    }

    @Provides
    @Singleton
    public static SessionsDao provideSessionsDao(SessionsDatabase database){
        // The DAO comes from the singleton database, so every consumer works against the same
        // database.
        return database.sessionsDao();
    }

}
