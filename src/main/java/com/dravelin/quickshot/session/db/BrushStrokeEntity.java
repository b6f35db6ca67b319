package com.dravelin.quickshot.session.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;

/**
 * The strokes of one layer (feature) of a session at one layer version, as BrushStrokesStorage
 * protobuf bytes. Several steps share a row while their strokes stay the same.
 */
@Entity(tableName = "brush_strokes",
    primaryKeys = {"session_id", "step_index", "feature_name"},
    foreignKeys = @ForeignKey(entity = SessionEntity.class, parentColumns = "id",
        childColumns = "session_id", onDelete = ForeignKey.CASCADE))
public class BrushStrokeEntity {
  @ColumnInfo(name = "session_id") @NonNull public String sessionId;
  /** The layer version, see SessionsDao.saveLayerStrokes. */
  @ColumnInfo(name = "step_index") public int stepIndex;
  @ColumnInfo(name = "feature_name") @NonNull public String layerType;
  @ColumnInfo(name = "strokes") @NonNull public byte[] strokes;

  public BrushStrokeEntity(@NonNull String sessionId, int stepIndex, @NonNull String layerType,
      @NonNull byte[] strokes) {
    this.sessionId = sessionId;
    this.stepIndex = stepIndex;
    this.layerType = layerType;
    this.strokes = strokes;
  }
}
