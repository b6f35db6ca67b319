/*
 * Maps one row of the sessions table, keyed by id, which SessionsDao_Impl writes and reads column
 * by column.
 */
package com.dravelin.quickshot.session.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * One edited image: its file, its thumbnail and the index of the step shown.
 */
@Entity(tableName = "sessions")
public class SessionEntity {
  @PrimaryKey @ColumnInfo(name = "id") @NonNull public String id;
  /**
   * Stored as a long through TypeConverters. A null date never satisfies the creation_date < ?
   * filters in SessionsDao_Impl, so such a session is not removed by age.
   */
  @ColumnInfo(name = "creation_date") @Nullable public Date creationDate;
  /**
   * Stored as 1 or 0.
   */
  @ColumnInfo(name = "is_visible") public boolean isVisible;
  @ColumnInfo(name = "path") @NonNull public String imagePath;
  @ColumnInfo(name = "thumbnail_path") @NonNull public String thumbnailPath;
  @ColumnInfo(name = "current_step_index") public int currentStepIndex;

  public SessionEntity(@NonNull String id, @Nullable Date creationDate, boolean isVisible,
      @NonNull String imagePath, @NonNull String thumbnailPath, int currentStepIndex) {
    this.id = id;
    this.creationDate = creationDate;
    this.isVisible = isVisible;
    this.imagePath = imagePath;
    this.thumbnailPath = thumbnailPath;
    this.currentStepIndex = currentStepIndex;
  }
}
