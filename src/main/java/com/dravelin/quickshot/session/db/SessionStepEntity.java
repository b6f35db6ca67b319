package com.dravelin.quickshot.session.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;

import com.dravelin.quickshot.state_manager.SessionStep;

import java.io.File;
import java.util.Map;

/**
 * The composite key allows one row per step of a session. The constructor leaves layerVersions
 * unset, and SessionsDao.saveStep fills it before the row is inserted.
 */
@Entity(tableName = "step", primaryKeys = {"session_id", "step_index"},
    foreignKeys = @ForeignKey(entity = SessionEntity.class, parentColumns = "id",
        childColumns = "session_id", onDelete = ForeignKey.CASCADE))
public class SessionStepEntity {
  /*
  Represents a session step in the real world.
  This is a "flat" version of the SessionState class. In this class, the brush strokes will only
  be representing the unique strokes- a map will be used internally to map layer + {step} to a
  specific unique stroke (and vice-versa).
  */

  @ColumnInfo(name = "session_id") @NonNull public String sessionId;
  @ColumnInfo(name = "inpainted_image_path") @Nullable public String filePath;
  // A map from a layer (e.g sky) to the corresponding brush stroke index to use.
  @ColumnInfo(name = "strokes_indices") @NonNull public Map<String, Integer> layerVersions;

  @ColumnInfo(name = "step_index") @NonNull public int stepIndex;
  @ColumnInfo(name = "session_step") public SessionStep step;

  public SessionStepEntity(@NonNull String sessionId, int stepIndex, SessionStep step) {
    this.sessionId = sessionId;
    this.step = step;
    this.stepIndex = stepIndex;
    File bitmapFile = step.getState().healModel().getInpaintedImage();
    // filePath stays null when the state's heal model holds no inpainted image.
    if (bitmapFile != null) {
      filePath = bitmapFile.getPath();
    }
  }
}
