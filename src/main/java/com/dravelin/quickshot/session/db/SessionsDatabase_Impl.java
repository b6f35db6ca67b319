/*
 * Implements the Room database for sessions: an open helper whose callback creates, drops, opens
 * and checks three tables (sessions, step, brush_strokes), an invalidation tracker watching those
 * tables, a bulk wipe of all rows, and a lazily built DAO. Room calls the callback methods when
 * the database is opened. On open, foreign keys are switched on and the tracker is initialised
 * before user callbacks run, so step and brush_strokes rows are deleted by cascade when their
 * sessions row goes. Schema checking compares each live table with the expected columns, keys and
 * foreign keys, and opening fails on the first mismatch.
 */
package com.dravelin.quickshot.session.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database reached through the abstract SessionsDatabase type; each instance builds its
 * DAO at most once.
 */
public final class SessionsDatabase_Impl extends SessionsDatabase {
  /**
   * Volatile so the unlocked read in sessionsDao sees a fully constructed DAO.
   */
  public volatile SessionsDao _sessionsDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 3, and the first trailing string is the same identity
    // hash written into room_master_table below, which RoomOpenHelper compares when it opens the
    // file, so the two must stay identical.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`id` TEXT NOT NULL, `creation_date` INTEGER, `is_visible` INTEGER NOT NULL, `path` TEXT NOT NULL, `current_step_index` INTEGER NOT NULL, `thumbnail_path` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Rows are keyed by session and step index together, and deleting the owning sessions row
        // removes them once foreign keys are enabled in onOpen.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `step` (`session_id` TEXT NOT NULL, `step_index` INTEGER NOT NULL, `session_step` TEXT, `strokes_indices` TEXT NOT NULL, `inpainted_image_path` TEXT, PRIMARY KEY(`session_id`, `step_index`), FOREIGN KEY(`session_id`) REFERENCES `sessions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // One strokes blob per feature name per step of a session; like step, it cascades only
        // from sessions, not from the step table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `brush_strokes` (`session_id` TEXT NOT NULL, `step_index` INTEGER NOT NULL, `feature_name` TEXT NOT NULL, `strokes` BLOB NOT NULL, PRIMARY KEY(`session_id`, `step_index`, `feature_name`), FOREIGN KEY(`session_id`) REFERENCES `sessions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one hash row even if table creation runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fd3322364a53f4cda0eebc2d7d1d0a61')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `sessions`");
        _db.execSQL("DROP TABLE IF EXISTS `step`");
        _db.execSQL("DROP TABLE IF EXISTS `brush_strokes`");
        // Callbacks are told only after all three tables are gone; the null check covers a
        // database built with no callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle in the base class before the tracker and user callbacks use the
        // database.
        mDatabase = _db;
        // SQLite leaves foreign-key enforcement off on each new connection, so without this the ON
        // DELETE CASCADE clauses on step and brush_strokes would not fire.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // The tracker must be ready before user callbacks run, so that writes they make are
        // observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers left behind by a migration.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Runs after creation or migration and stops at the first table that differs, reporting the
      // expected and found layouts; success is returned only when all three match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each expected column mirrors the CREATE statement in createAllTables(): type, NOT NULL flag and
        // primary-key position (0 when not part of the key). All of these must match exactly or
        // opening fails.
        final HashMap<String, TableInfo.Column> _columnsSessions = new HashMap<String, TableInfo.Column>(6);
        _columnsSessions.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSessions.put("creation_date", new TableInfo.Column("creation_date", "INTEGER", false, 0, null, 1));
        _columnsSessions.put("is_visible", new TableInfo.Column("is_visible", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
        _columnsSessions.put("current_step_index", new TableInfo.Column("current_step_index", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("thumbnail_path", new TableInfo.Column("thumbnail_path", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSessions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessions = new TableInfo("sessions", _columnsSessions, _foreignKeysSessions, _indicesSessions);
        // Reads the live layout of the table from the open database so it can be compared field by
        // field with the expected one.
        final TableInfo _existingSessions = TableInfo.read(_db, "sessions");
        if (! _infoSessions.equals(_existingSessions)) {
          return new RoomOpenHelper.ValidationResult(false, "sessions(com.dravelin.quickshot.session.db.SessionEntity).\n"
                  + " Expected:\n" + _infoSessions + "\n"
                  + " Found:\n" + _existingSessions);
        }
        final HashMap<String, TableInfo.Column> _columnsStep = new HashMap<String, TableInfo.Column>(5);
        _columnsStep.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, 1));
        // Key positions 1 and 2 fix the order of the composite primary key as (session_id,
        // step_index), matching the PRIMARY KEY clause.
        _columnsStep.put("step_index", new TableInfo.Column("step_index", "INTEGER", true, 2, null, 1));
        _columnsStep.put("session_step", new TableInfo.Column("session_step", "TEXT", false, 0, null, 1));
        _columnsStep.put("strokes_indices", new TableInfo.Column("strokes_indices", "TEXT", true, 0, null, 1));
        _columnsStep.put("inpainted_image_path", new TableInfo.Column("inpainted_image_path", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStep = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are parent table, ON DELETE action, ON UPDATE action, then child and parent
        // columns; they must mirror the FOREIGN KEY clause in createAllTables or validation fails.
        _foreignKeysStep.add(new TableInfo.ForeignKey("sessions", "CASCADE", "NO ACTION",Arrays.asList("session_id"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesStep = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStep = new TableInfo("step", _columnsStep, _foreignKeysStep, _indicesStep);
        final TableInfo _existingStep = TableInfo.read(_db, "step");
        if (! _infoStep.equals(_existingStep)) {
          return new RoomOpenHelper.ValidationResult(false, "step(com.dravelin.quickshot.session.db.SessionStepEntity).\n"
                  + " Expected:\n" + _infoStep + "\n"
                  + " Found:\n" + _existingStep);
        }
        final HashMap<String, TableInfo.Column> _columnsBrushStrokes = new HashMap<String, TableInfo.Column>(4);
        _columnsBrushStrokes.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, 1));
        _columnsBrushStrokes.put("step_index", new TableInfo.Column("step_index", "INTEGER", true, 2, null, 1));
        // Position 3 makes feature_name the last part of the three-column key.
        _columnsBrushStrokes.put("feature_name", new TableInfo.Column("feature_name", "TEXT", true, 3, null, 1));
        _columnsBrushStrokes.put("strokes", new TableInfo.Column("strokes", "BLOB", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrushStrokes = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBrushStrokes.add(new TableInfo.ForeignKey("sessions", "CASCADE", "NO ACTION",Arrays.asList("session_id"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBrushStrokes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBrushStrokes = new TableInfo("brush_strokes", _columnsBrushStrokes, _foreignKeysBrushStrokes, _indicesBrushStrokes);
        final TableInfo _existingBrushStrokes = TableInfo.read(_db, "brush_strokes");
        if (! _infoBrushStrokes.equals(_existingBrushStrokes)) {
          return new RoomOpenHelper.ValidationResult(false, "brush_strokes(com.dravelin.quickshot.session.db.BrushStrokeEntity).\n"
                  + " Expected:\n" + _infoBrushStrokes + "\n"
                  + " Found:\n" + _existingBrushStrokes);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fd3322364a53f4cda0eebc2d7d1d0a61", "606d9459ede15c09b95ad643bdfc08c0");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration picks the SQLite implementation; the callback above runs
    // when a database is first requested from the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the three tables are watched; there are no shadow tables or views, so both maps stay
    // empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sessions","step","brush_strokes");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferring lets the three deletes run in any order without a foreign-key failure midway
        // through the transaction.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `sessions`");
      _db.execSQL("DELETE FROM `step`");
      _db.execSQL("DELETE FROM `brush_strokes`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws, rolling back when setTransactionSuccessful was not reached
      // and committing otherwise.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // The full WAL checkpoint copies the logged changes into the main file, and VACUUM then
      // shrinks it; VACUUM is skipped while an outer transaction is open, because SQLite rejects
      // it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SessionsDao sessionsDao() {
    // Double-checked locking: the volatile read avoids the lock once the DAO exists, and the
    // second check under the lock stops two threads from each building one.
    if (_sessionsDao != null) {
      return _sessionsDao;
    } else {
      synchronized(this) {
        if(_sessionsDao == null) {
          _sessionsDao = new SessionsDao_Impl(this);
        }
        return _sessionsDao;
      }
    }
  }
}
