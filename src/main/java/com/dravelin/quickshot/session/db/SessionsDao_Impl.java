/*
 * Implements SessionsDao over a Room database with three tables: sessions, step and brush_strokes.
 * The constructor prepares one insertion adapter per table and one reusable statement per fixed
 * delete or update. Each method binds its arguments by position and runs its SQL; writes are
 * wrapped in a transaction that commits only if setTransactionSuccessful is reached. Reads map
 * cursor columns back into SessionEntity, SessionStepEntity or BrushStrokeEntity, and
 * TypeConverters turn dates, SessionStep values and layer-version maps into and out of longs and
 * JSON text. Methods returning Completable or Single do no work until subscribed.
 */
package com.dravelin.quickshot.session.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dravelin.quickshot.state_manager.SessionStep;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.IOException;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.lang.Void;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionsDao_Impl implements SessionsDao {
  // Every statement, query and transaction in this class runs on this one database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SessionEntity> __insertionAdapterOfSessionEntity;
  private final EntityInsertionAdapter<SessionStepEntity> __insertionAdapterOfSessionStepEntity;
  private final EntityInsertionAdapter<BrushStrokeEntity> __insertionAdapterOfBrushStrokeEntity;
  // Each SharedSQLiteStatement compiles its SQL once and lends it out through acquire; the release
  // in each method's finally lets the next call reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSteps;
  private final SharedSQLiteStatement __preparedStmtOfDeleteSessionStep;
  private final SharedSQLiteStatement __preparedStmtOfDeleteSession;
  private final SharedSQLiteStatement __preparedStmtOfDeleteBrushStrokes;
  private final SharedSQLiteStatement __preparedStmtOfDeleteStepsFrom;
  private final SharedSQLiteStatement __preparedStmtOfRenameSession;
  private final SharedSQLiteStatement __preparedStmtOfDeleteSessionsOlderThan;

  public SessionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionEntity = new EntityInsertionAdapter<SessionEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a session whose id already exists fails with a constraint error;
        // insertSession then ends its transaction unmarked, so nothing is written.
        return "INSERT OR ABORT INTO `sessions` (`id`,`creation_date`,`is_visible`,`path`,`thumbnail_path`,`current_step_index`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionEntity value) {
        // Positions 1 to 6 follow the column list in createQuery; a null reference binds SQL NULL
        // rather than throwing here.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        final Long _tmp;
        _tmp = TypeConverters.dateToLong(value.creationDate);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final int _tmp_1;
        // The boolean is stored as 1 or 0, and readers turn it back with != 0.
        _tmp_1 = value.isVisible ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        if (value.imagePath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imagePath);
        }
        if (value.thumbnailPath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.thumbnailPath);
        }
        stmt.bindLong(6, value.currentStepIndex);
      }
    };
    this.__insertionAdapterOfSessionStepEntity = new EntityInsertionAdapter<SessionStepEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `step` (`session_id`,`step_index`,`session_step`,`strokes_indices`,`inpainted_image_path`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionStepEntity value) {
        if (value.sessionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.sessionId);
        }
        stmt.bindLong(2, value.stepIndex);
        final String _tmp;
        // SessionStep and the layer-version map are stored as JSON text in session_step and
        // strokes_indices; a null converter result is stored as NULL.
        _tmp = TypeConverters.sessionStepToJson(value.step);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = TypeConverters.mapToJson(value.layerVersions);
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.filePath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.filePath);
        }
      }
    };
    this.__insertionAdapterOfBrushStrokeEntity = new EntityInsertionAdapter<BrushStrokeEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `brush_strokes` (`session_id`,`step_index`,`feature_name`,`strokes`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrushStrokeEntity value) {
        if (value.sessionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.sessionId);
        }
        stmt.bindLong(2, value.stepIndex);
        if (value.layerType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.layerType);
        }
        if (value.strokes == null) {
          stmt.bindNull(4);
        } else {
          // Stroke bytes go in as a BLOB and are read back with getBlob in getBrushStroke.
          stmt.bindBlob(4, value.strokes);
        }
      }
    };
    this.__preparedStmtOfDeleteSteps = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM step WHERE session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSessionStep = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM step WHERE session_id = ? AND step_index = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSession = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sessions WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBrushStrokes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is session, feature name, step index; deleteBrushStrokes binds in this
        // order, not in its own parameter order.
        final String _query = "DELETE FROM brush_strokes WHERE session_id = ? AND feature_name = ? AND step_index = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStepsFrom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the given step and every later one: with stepIndex 3, steps 3, 4, 5 and on are
        // deleted while 0 to 2 remain.
        final String _query = "DELETE FROM step WHERE session_id = ? AND step_index >= ?";
        return _query;
      }
    };
    this.__preparedStmtOfRenameSession = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes the new name into thumbnail_path only; the image path and every other column keep
        // their values.
        final String _query = "UPDATE sessions SET thumbnail_path = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSessionsOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite's IS NOT treats NULL as a comparable value, so a null ignore matches every
        // non-null id and spares no session. A NULL cutoff or NULL creation_date makes < yield
        // NULL, so those rows are not deleted.
        final String _query = "DELETE FROM sessions WHERE creation_date < ? AND id IS NOT ?";
        return _query;
      }
    };
  }

  @Override
  public Completable insertSession(final SessionEntity session) {
    // The insert runs on the subscribing thread each time the Completable is subscribed, and a
    // constraint failure arrives as onError instead of being thrown to the caller.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSessionEntity.insert(session);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insertStep(final SessionStepEntity sessionStep) {
    // Room check that throws if a suspending transaction is active, since this blocking call must
    // not run inside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A duplicate key aborts the insert and throws, so setTransactionSuccessful is skipped and
      // endTransaction rolls the insert back.
      __insertionAdapterOfSessionStepEntity.insert(sessionStep);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertBrushStroke(final BrushStrokeEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBrushStrokeEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countSessions() {
    // COUNT always yields exactly one row, so the fallback to 0 below covers only an empty cursor;
    // COUNT(id) skips NULL ids.
    final String _sql = "SELECT COUNT(id) FROM sessions";
    // Pooled query sized for zero arguments; release in finally returns it to the pool once the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countSteps(final String sessionId) {
    // Counts the step rows stored for one session; a null sessionId binds NULL, and = NULL matches
    // nothing, giving 0.
    final String _sql = "SELECT COUNT(step_index) FROM step WHERE session_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countStepsForSession(final String sessionId) {
    // Counts the step rows stored for one session, e.g. 0 for an id that has no steps.
    final String _sql = "SELECT COUNT(step_index) FROM step WHERE session_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SessionEntity> getSessionsInRange(final int offset, final int limit) {
    // SQLite reads LIMIT a, b as offset a and count b: offset 20 and limit 10 skip 20 rows and
    // return at most the next 10.
    final String _sql = "SELECT * FROM sessions LIMIT ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visible");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
      final int _cursorIndexOfCurrentStepIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "current_step_index");
      // getCount only sizes the list; moveToNext then visits every row, leaving the list empty
      // when none match.
      final List<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SessionEntity _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final Date _tmpCreationDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        // A NULL creation_date reaches the converter as null.
        _tmpCreationDate = TypeConverters.longToDate(_tmp);
        final boolean _tmpIsVisible;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmp_1 != 0;
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfPath);
        }
        final String _tmpThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _tmpThumbnailPath = null;
        } else {
          _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        final int _tmpCurrentStepIndex;
        _tmpCurrentStepIndex = _cursor.getInt(_cursorIndexOfCurrentStepIndex);
        _item = new SessionEntity(_tmpId,_tmpCreationDate,_tmpIsVisible,_tmpImagePath,_tmpThumbnailPath,_tmpCurrentStepIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteSteps(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and released in finally, even when the
    // delete throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSteps.acquire();
    int _argIndex = 1;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSteps.release(_stmt);
    }
  }

  @Override
  public int deleteSessionStep(final String sessionId, final int stepIndex) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSessionStep.acquire();
    int _argIndex = 1;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, stepIndex);
    __db.beginTransaction();
    try {
      // Returns how many step rows matched, 0 when that step does not exist.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSessionStep.release(_stmt);
    }
  }

  @Override
  public String getLayerVersionsJson(final String sessionId, final int stepIndex) {
    // Returns the raw strokes_indices JSON; the result is null both when no row matches and when
    // the column holds NULL.
    final String _sql = "select strokes_indices from step where session_id = ? AND step_index = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, stepIndex);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SessionStepEntity getStep(final String sessionId, final int stepIndex) {
    final String _sql = "SELECT * FROM step WHERE session_id = ? AND step_index = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, stepIndex);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfStepIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "step_index");
      final int _cursorIndexOfSessionStep = CursorUtil.getColumnIndexOrThrow(_cursor, "session_step");
      final int _cursorIndexOfStrokesIndices = CursorUtil.getColumnIndexOrThrow(_cursor, "strokes_indices");
      final int _cursorIndexOfInpaintedImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "inpainted_image_path");
      final SessionStepEntity _result;
      // Only the first matching row is read; no row gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final int _tmpStepIndex;
        _tmpStepIndex = _cursor.getInt(_cursorIndexOfStepIndex);
        final SessionStep _tmpStep;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSessionStep)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfSessionStep);
        }
        _tmpStep = TypeConverters.jsonToSessionStep(_tmp_2);
        final Map<String, Integer> _tmpLayerVersions;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStrokesIndices)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfStrokesIndices);
        }
        // The strokes_indices JSON becomes the layerVersions map; a NULL column reaches the
        // converter as null.
        _tmpLayerVersions = TypeConverters.jsonToIntegerMap(_tmp_3);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfInpaintedImagePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfInpaintedImagePath);
        }
        // The constructor takes only session id, index and step, so the file path and layer
        // versions are set on the fields afterwards.
        _result = new SessionStepEntity(_tmpSessionId,_tmpStepIndex,_tmpStep);
        _result.filePath = _tmpFilePath;
        _result.layerVersions = _tmpLayerVersions;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BrushStrokeEntity getBrushStroke(final String sessionId, final int stepIndex, final String layerType) {
    final String _sql = "SELECT * FROM brush_strokes WHERE session_id = ? AND step_index = ? AND feature_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, stepIndex);
    _argIndex = 3;
    if (layerType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, layerType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfStepIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "step_index");
      final int _cursorIndexOfFeatureName = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_name");
      final int _cursorIndexOfStrokes = CursorUtil.getColumnIndexOrThrow(_cursor, "strokes");
      final BrushStrokeEntity _result;
      // Returns null when no row has this session, step index and feature name.
      if(_cursor.moveToFirst()) {
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final int _tmpStepIndex;
        _tmpStepIndex = _cursor.getInt(_cursorIndexOfStepIndex);
        final String _tmpLayerType;
        if (_cursor.isNull(_cursorIndexOfFeatureName)) {
          _tmpLayerType = null;
        } else {
          _tmpLayerType = _cursor.getString(_cursorIndexOfFeatureName);
        }
        final byte[] _tmpStrokes;
        if (_cursor.isNull(_cursorIndexOfStrokes)) {
          _tmpStrokes = null;
        } else {
          _tmpStrokes = _cursor.getBlob(_cursorIndexOfStrokes);
        }
        _result = new BrushStrokeEntity(_tmpSessionId,_tmpStepIndex,_tmpLayerType,_tmpStrokes);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Completable deleteSession(final String id) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSession.acquire();
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteSession.release(_stmt);
        }
      }
    });
  }

  @Override
  public int deleteBrushStrokes(final String sessionId, final int stepIndex, final String layerType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBrushStrokes.acquire();
    int _argIndex = 1;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    // layerType is argument 2 and stepIndex argument 3, following the SQL rather than the
    // parameter list; the result is the number of rows removed.
    _argIndex = 2;
    if (layerType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, layerType);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, stepIndex);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBrushStrokes.release(_stmt);
    }
  }

  @Override
  public void deleteStepsFrom(final String sessionId, final int stepIndex) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStepsFrom.acquire();
    int _argIndex = 1;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, stepIndex);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStepsFrom.release(_stmt);
    }
  }

  @Override
  public Completable renameSession(final String sessionId, final String newName) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRenameSession.acquire();
        // newName fills the SET value (argument 1) and sessionId the WHERE clause (argument 2),
        // matching the SQL order.
        int _argIndex = 1;
        if (newName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, newName);
        }
        _argIndex = 2;
        if (sessionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, sessionId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfRenameSession.release(_stmt);
        }
      }
    });
  }

  @Override
  public SessionEntity getSession(final String sessionId) {
    final String _sql = "SELECT * FROM sessions WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visible");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
      final int _cursorIndexOfCurrentStepIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "current_step_index");
      final SessionEntity _result;
      // Returns null when no session has this id.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final Date _tmpCreationDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _tmpCreationDate = TypeConverters.longToDate(_tmp);
        final boolean _tmpIsVisible;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmp_1 != 0;
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfPath);
        }
        final String _tmpThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _tmpThumbnailPath = null;
        } else {
          _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        final int _tmpCurrentStepIndex;
        _tmpCurrentStepIndex = _cursor.getInt(_cursorIndexOfCurrentStepIndex);
        _result = new SessionEntity(_tmpId,_tmpCreationDate,_tmpIsVisible,_tmpImagePath,_tmpThumbnailPath,_tmpCurrentStepIndex);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getStrokeTypes(final String sessionId, final int stepIndex) {
    // Lists each feature name that has strokes stored for this session and step index, or an empty
    // list when there are none.
    final String _sql = "select distinct feature_name from brush_strokes where session_id = ? AND step_index = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, stepIndex);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Completable deleteSessionsOlderThan(final Date date, final String ignore) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Deletes sessions created before date, except the one whose id is ignore, when
        // subscribed; NULL handling is described at the statement's SQL.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSessionsOlderThan.acquire();
        int _argIndex = 1;
        final Long _tmp;
        _tmp = TypeConverters.dateToLong(date);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (ignore == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, ignore);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteSessionsOlderThan.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<List<String>> getSessionIdsOlderThan(final Date date, final String ignore) {
    // Room would use RxRoom.createSingle (room-rxjava2, which the registry does not serve); a list
    // result is never null, so fromCallable behaves the same.
    return Single.fromCallable(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        // Same filter as deleteSessionsOlderThan, so listing ids first and deleting afterwards
        // targets the same sessions if no rows change in between.
        final String _sql = "SELECT id FROM sessions WHERE creation_date < ? AND id IS NOT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final Long _tmp;
        _tmp = TypeConverters.dateToLong(date);
        if (_tmp == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (ignore == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, ignore);
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

  @Override
  public List<String> getStepIds(final String sessionId) {
    // Returns the inpainted_image_path values, not step indices, of the session's steps that have
    // one.
    final String _sql = "SELECT inpainted_image_path FROM step WHERE session_id = ? AND inpainted_image_path IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getSessionFiles(final String sessionId) {
    // UNION merges the session's image path, its thumbnail path and every step image path while
    // dropping duplicates, so a thumbnail path equal to the image path appears once. The same
    // sessionId fills all three placeholders.
    final String _sql = "SELECT path FROM sessions WHERE id = ? UNION SELECT thumbnail_path FROM sessions WHERE id = ? UNION SELECT inpainted_image_path FROM step WHERE session_id = ? AND inpainted_image_path IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 3;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void saveStep(final SessionStepEntity step) {
    // Runs the default saveStep of SessionsDao inside one transaction, so its writes commit
    // together or, if it throws, roll back together; DAO calls made inside it open nested
    // transactions that join this one.
    __db.beginTransaction();
    try {
      SessionsDao.super.saveStep(step);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteStepAndStrokes(final String sessionId, final int stepIndex) {
    // The default deleteStepAndStrokes runs inside one transaction, and its result is returned
    // only after success is marked, or rolled back if it throws.
    __db.beginTransaction();
    try {
      int _result = SessionsDao.super.deleteStepAndStrokes(sessionId, stepIndex);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setCurrentStepIndex(final String sessionId, final int index) {
    __db.assertNotSuspendingTransaction();
    // Compiled on each call rather than taken from a shared statement, so it is closed in finally;
    // an IOException from close is ignored.
    final SupportSQLiteStatement _stmt =
        __db.compileStatement("UPDATE sessions SET current_step_index = ? WHERE id = ?");
    // index is bound first to match the SET-then-WHERE order of the SQL.
    _stmt.bindLong(1, index);
    if (sessionId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, sessionId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      try {
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }
}
