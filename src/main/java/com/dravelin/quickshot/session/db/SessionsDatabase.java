package com.dravelin.quickshot.session.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * Sessions, their undo steps and the brush strokes of the steps. Version 3: 1→2 added
 * sessions.thumbnail_path, 2→3 added step.inpainted_image_path.
 */
@Database(entities = {SessionEntity.class, SessionStepEntity.class, BrushStrokeEntity.class},
    version = 3)
@androidx.room.TypeConverters(TypeConverters.class)
public abstract class SessionsDatabase extends RoomDatabase {
  public abstract SessionsDao sessionsDao();
}
