package com.dravelin.quickshot.session.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.dravelin.quickshot.state_manager.SessionStep;

import java.io.File;
import java.util.Map;

/**
 * The composite key allows one row per step of a session. The constructor leaves layerVersions
 * unset, and SessionsDao.saveStep fills it before the row is inserted.
 */
@Entity(tableName = "session_steps", primaryKeys = {"sessionId", "stepIndex"})
public class SessionStepEntity {
  /*
  Represents a session step in the real world.
  This is a "flat" version of the SessionState class. In this class, the brush strokes will only
  be representing the unique strokes- a map will be used internally to map layer + {step} to a
  specific unique stroke (and vice-versa).
  */

  @ColumnInfo @NonNull public String sessionId;
  @ColumnInfo @Nullable public String filePath;
  // A map from a layer (e.g sky) to the corresponding brush stroke index to use.
  @ColumnInfo @NonNull public Map<String, Integer> layerVersions;

  @ColumnInfo @NonNull public int stepIndex;
  @ColumnInfo public SessionStep step;

  public SessionStepEntity(@NonNull String sessionId, int stepIndex, SessionStep step) {
    this.sessionId = sessionId;
    this.step = step;
    this.stepIndex = stepIndex;
    File bitmapFile = step.getState().getFileModel().getFile();
    // filePath stays null when the state's file model holds no file.
    if (bitmapFile != null) {
      filePath = bitmapFile.getPath();
    }
  }
}
