/*
 * Stores editing sessions, their steps and their brush strokes in Room, and splits each step so
 * stroke data is kept once per change rather than once per step. saveStep writes the step row with
 * all four stroke lists emptied and stores each layer's serialized strokes in brush_strokes under
 * a per-layer version number. Each step row keeps a JSON map from layer name to version, and
 * loadStep uses that map to put the strokes back into the state. Saving step N reads the map of
 * step N-1, so that step must already be stored; deleteStepAndStrokes also reads the previous
 * step's map to decide which stroke rows it can remove.
 */
package com.dravelin.quickshot.session.db;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.google.common.collect.ImmutableList;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dravelin.quickshot.features.BrushStrokeModel;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.SessionStep;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quickshot.proto.BrushStrokesStorageOuterClass.BrushStrokesStorage;

@Dao
public interface SessionsDao {

  /**
   * Room returns a Completable, so the insert runs only when it is subscribed to.
   */
  @Insert
  Completable insertSession(SessionEntity session);

  @Query("SELECT COUNT(id) FROM sessions")
  int countSessions();

  @Query("SELECT COUNT(step_index) FROM step WHERE session_id = :sessionId")
  int countSteps(String sessionId);

  @Query("SELECT COUNT(step_index) FROM step WHERE session_id = :sessionId")
  int countStepsForSession(String sessionId);

  /**
   * SQLite reads "LIMIT x, y" as skip x rows, then return at most y rows, so offset comes first
   * here.
   */
  @Query("SELECT * FROM sessions LIMIT :offset, :limit")
  List<SessionEntity> getSessionsInRange(int offset, int limit);

  /**
   * Under Room's default abort strategy, inserting an existing session_id and step_index pair
   * throws.
   */
  @Insert
  void insertStep(SessionStepEntity sessionStep);

  /**
   * Only step rows are removed here; the brush_strokes rows of the session stay.
   */
  @Query("DELETE FROM step WHERE session_id = :sessionId")
  void deleteSteps(String sessionId);

  /**
   * Returns the number of deleted rows: 1 when the step existed, 0 otherwise.
   */
  @Query("DELETE FROM step WHERE session_id = :sessionId AND step_index = :stepIndex")
  int deleteSessionStep(String sessionId, int stepIndex);

  /**
   * Returns the raw JSON column, or null when no step row matches.
   */
  @Query(
      "select strokes_indices from step where "
          + "session_id = :sessionId AND step_index = :stepIndex")
  String getLayerVersionsJson(String sessionId, int stepIndex);

  /**
   * A null result means the step is missing, which callers can tell apart from an empty map.
   */
  default Map<String, Integer> getLayerVersions(String sessionId, int stepIndex) {
    String json = getLayerVersionsJson(sessionId, stepIndex);

    if (json == null) {
      return null;
    }

    return TypeConverters.jsonToIntegerMap(json);
  }

  /**
   * Runs as one transaction, so the new stroke rows, the step row and the read of the previous map
   * commit together or not at all.
   */
  @Transaction
  default void saveStep(SessionStepEntity step) {
    final SessionState state = step.step.getState();

    final ImmutableList<BrushStrokeModel> skyStrokes =
        state.skyModel().getBrushStrokes();
    final ImmutableList<BrushStrokeModel> overlayStrokes =
        state.overlayModel().getBrushStrokes();
    final ImmutableList<BrushStrokeModel> elementStrokes =
        state.elementModel().getStrokes();
    final ImmutableList<BrushStrokeModel> sparkleStrokes =
        state.sparklesModel().getStrokes();

    // The step row keeps the state with every stroke list cleared; the strokes themselves live
    // only in brush_strokes.
    SessionStep sessionStepWithoutStrokes = buildStepWithoutStrokes(step, state);
    SessionStepEntity entity =
        new SessionStepEntity(step.sessionId, step.stepIndex, sessionStepWithoutStrokes);

    // Step 0 starts from an empty map, so each of its layers is stored as version 0.
    Map<String, Integer> layerVersions = new HashMap<>();
    if (entity.stepIndex > 0) {
      // The previous step's map is copied so that layers whose strokes did not change keep
      // pointing at the same stroke row.
      layerVersions = new HashMap<>(getLayerVersions(entity.sessionId, entity.stepIndex - 1));
    }

    saveLayerStrokes(entity, skyStrokes, "sky", layerVersions);
    saveLayerStrokes(entity, overlayStrokes, "overlay", layerVersions);
    saveLayerStrokes(entity, elementStrokes, "element", layerVersions);
    saveLayerStrokes(entity, sparkleStrokes, "sparkle", layerVersions);

    // The entity was built before the map was filled, so the map is set here, before insertStep
    // writes the column.
    entity.layerVersions = layerVersions;

    insertStep(entity);
  }

  /**
   * Serializes the strokes and compares them with the bytes stored for the layer's current
   * version. A new row is added only when they differ. For example, if the map holds sky→2 and the
   * bytes match row 2, nothing is inserted and the map keeps 2. If they differ, a row with version
   * 3 is inserted and the map becomes sky→3.
   */
  default void saveLayerStrokes(
      SessionStepEntity step,
      ImmutableList<BrushStrokeModel> newStrokes,
      String layerType,
      Map<String, Integer> layerVersions) {
    final BrushStrokesStorage strokesStorage = BrushStrokeModel.toStorageList(newStrokes);
    final byte[] strokesBytes = strokesStorage.toByteArray();

    Integer layerVersion = layerVersions.get(layerType);

    // A layer missing from the map gets version 0, even when its stroke list is empty.
    if (layerVersion == null) {
      layerVersions.put(layerType, 0);
      insertBrushStroke(new BrushStrokeEntity(step.sessionId, 0, layerType, strokesBytes));
    } else {
      BrushStrokeEntity prevBrushStroke =
          getBrushStroke(step.sessionId, layerVersion, layerType);

      // The comparison is on serialized bytes, so only byte-identical stroke lists share a row.
      if (!Arrays.equals(prevBrushStroke.strokes, strokesBytes)) {
        BrushStrokeEntity brushStrokeEntity =
            new BrushStrokeEntity(step.sessionId, layerVersion + 1, layerType, strokesBytes);
        layerVersions.put(layerType, layerVersion + 1);
        insertBrushStroke(brushStrokeEntity);
      }
    }
  }

  /**
   * The row returned still holds a state without strokes; loadStep fills them in.
   */
  @Query("SELECT * FROM step WHERE session_id = :sessionId AND step_index = :stepIndex")
  SessionStepEntity getStep(String sessionId, int stepIndex);

  /**
   * In brush_strokes the step_index column holds a layer version taken from layerVersions, not a
   * step index.
   */
  @Query("SELECT * FROM brush_strokes WHERE session_id = :sessionId AND step_index = :stepIndex AND "
      + "feature_name = :layerType")
  BrushStrokeEntity getBrushStroke(String sessionId, int stepIndex, String layerType);

  @Insert
  void insertBrushStroke(BrushStrokeEntity entity);

  /**
   * Rebuilds a full step from its row and the stroke rows its map references, and returns null
   * when the step row is missing. The sky, overlay and element entries are read without a check. A
   * missing sparkle entry leads to an empty sparkle list.
   */
  default SessionStepEntity loadStep(String sessionId, int stepIndex) {
    SessionStepEntity step = getStep(sessionId, stepIndex);
    if (step == null) {
      return null;
    }

    final Map<String, Integer> layerVersions = step.layerVersions;

    BrushStrokeEntity skyStrokesEntity = getBrushStroke(sessionId, layerVersions.get("sky"),
                                                        "sky");
    final BrushStrokeEntity overlayStrokesEntity = getBrushStroke(sessionId,
                                                                  layerVersions.get("overlay"),
                                                                  "overlay");
    final BrushStrokeEntity elementStrokesEntity = getBrushStroke(sessionId,
                                                                  layerVersions.get("element"),
                                                                  "element");
    BrushStrokeEntity sparkleStrokesEntity = null;
    if (layerVersions.get("sparkle") != null) {
      sparkleStrokesEntity = getBrushStroke(sessionId,
                                            layerVersions.get("sparkle"),
                                            "sparkle");
    }

    try {
      final ImmutableList<BrushStrokeModel> skyStrokes = decodeBrushStrokes(
          skyStrokesEntity.strokes);
      final ImmutableList<BrushStrokeModel> overlayStrokes =
          decodeBrushStrokes(overlayStrokesEntity.strokes);
      final ImmutableList<BrushStrokeModel> elementStrokes =
          decodeBrushStrokes(elementStrokesEntity.strokes);
      final ImmutableList<BrushStrokeModel> sparkleStrokes =
          decodeBrushStrokes(sparkleStrokesEntity != null ? sparkleStrokesEntity.strokes : null);

      final SessionState state = step.step.getState();

      final SessionStep.Builder stepBuilder = step.step.toBuilder();

      final SessionState.Builder stateBuilder = state.toBuilder();

      stateBuilder.setSkyModel(state.skyModel().toBuilder()
                               .setBrushStrokes(skyStrokes).build());
      stateBuilder.setOverlayModel(state.overlayModel().toBuilder()
                                   .setBrushStrokes(overlayStrokes).build());
      stateBuilder.setElementModel(state.elementModel().toBuilder()
                                   .setStrokes(elementStrokes).build());
      stateBuilder.setSparklesModel(state.sparklesModel().toBuilder()
                                    .setStrokes(sparkleStrokes).build());

      stepBuilder.setState(stateBuilder.build());
      // The entity's step is replaced in place, and that same entity is returned.
      step.step = stepBuilder.build();
    } catch (InvalidProtocolBufferException e) {
      // This indicates the stored bytes are invalid.
      throw new RuntimeException(e);
    }

    return step;
  }

  /**
   * Parses the protobuf storage message and converts it to models; for null input it returns an
   * empty list without parsing.
   */
  default ImmutableList<BrushStrokeModel> decodeBrushStrokes(@Nullable byte[] strokeBytes)
      throws InvalidProtocolBufferException {

    if (strokeBytes == null) {
      return ImmutableList.of();
    }

    final BrushStrokesStorage storage = BrushStrokesStorage.parseFrom(strokeBytes);
    return BrushStrokeModel.fromStorageList(storage);
  }

  /**
   * Step rows go with the session through the cascading foreign key declared on the step entity.
   */
  @Query("DELETE FROM sessions WHERE id = :id")
  Completable deleteSession(String id);

  /**
   * Here too step_index holds a layer version, not a step index.
   */
  @Query(
      "DELETE FROM brush_strokes WHERE session_id = :sessionId AND feature_name = :layerType AND step_index = "
          + ":stepIndex")
  int deleteBrushStrokes(String sessionId, int stepIndex, String layerType);

  /**
   * Removes the step at stepIndex and every later step of the session; brush_strokes rows are left
   * as they are.
   */
  @Query("DELETE FROM step WHERE session_id = :sessionId AND step_index >= :stepIndex")
  void deleteStepsFrom(String sessionId, int stepIndex);

  /**
   * Removes the stroke rows this step's map references that the previous step does not share,
   * then the step row.
   * Returns the number of step rows deleted, which is 0 when none existed.
   */
  @Transaction
  default int deleteStepAndStrokes(String sessionId, int stepIndex) {
    // For example, if step 3 maps sky→2 and overlay→1, and step 2 maps sky→2 and overlay→0, only
    // the overlay row with version 1 is deleted, because sky version 2 is still referenced by step
    // 2. For step 0, or when the previous step is missing, every referenced stroke row is deleted.
    Map<String, Integer> layerVersions = getLayerVersions(sessionId, stepIndex);

    if (layerVersions != null) {
      final Map<String, Integer> prevVersions =
          stepIndex > 0 ? getLayerVersions(sessionId, stepIndex - 1) : null;
      layerVersions.forEach(
          (layerType, version) -> {
            if (prevVersions == null || !version.equals(prevVersions.get(layerType))) {
              deleteBrushStrokes(sessionId, version, layerType);
            }
          });
    }

    return deleteSessionStep(sessionId, stepIndex);
  }

  /**
   * The new value is written to the thumbnail_path column.
   */
  @Query("UPDATE sessions SET thumbnail_path = :newName WHERE id = :sessionId")
  Completable renameSession(String sessionId, String newName);

  @Query("SELECT * FROM sessions WHERE id = :sessionId")
  SessionEntity getSession(String sessionId);

  /**
   * Returns the layer names that have a stroke row stored under this version number.
   */
  @Query("select distinct feature_name from brush_strokes where "
      + "session_id = :sessionId AND step_index = :stepIndex")
  List<String> getStrokeTypes(String sessionId, int stepIndex);

  /**
   * With a null ignore, "id IS NOT NULL" holds for every non-null id, so no session is spared.
   * With a non-null ignore, that one session is kept whatever its creation date.
   */
  @Query("DELETE FROM sessions WHERE creation_date < :date AND id IS NOT :ignore")
  Completable deleteSessionsOlderThan(Date date, @Nullable String ignore);

  /**
   * Uses the same filter as deleteSessionsOlderThan, so called with the same arguments it returns
   * the ids that call would delete.
   */
  @Query("SELECT id FROM sessions WHERE creation_date < :date AND id IS NOT "
      + ":ignore")
  Single<List<String>> getSessionIdsOlderThan(Date date, @Nullable String ignore);

  /**
   * The inpainted image files of the session's steps.
   */
  @Query("SELECT inpainted_image_path FROM step WHERE session_id = :sessionId "
      + "AND inpainted_image_path IS NOT NULL")
  List<String> getStepIds(String sessionId);

  /**
   * Every file of a session: its image, its thumbnail and its steps' inpainted images.
   */
  @Query("SELECT path FROM sessions WHERE id = :sessionId "
      + "UNION SELECT thumbnail_path FROM sessions WHERE id = :sessionId "
      + "UNION SELECT inpainted_image_path FROM step WHERE session_id = :sessionId "
      + "AND inpainted_image_path IS NOT NULL")
  List<String> getSessionFiles(String sessionId);

  /**
   * Copies the step and its state and sets all four stroke lists to empty; every other field of
   * the state is kept.
   */
  default SessionStep buildStepWithoutStrokes(SessionStepEntity step, SessionState state) {
    SessionStep.Builder baseStepBuilder = step.step.toBuilder();
    SessionState.Builder baseStateBuilder = state.toBuilder();

    baseStateBuilder.setSkyModel(state.skyModel()
                                 .toBuilder()
                                 .setBrushStrokes(ImmutableList.of())
                                 .build());
    baseStateBuilder.setOverlayModel(state.overlayModel()
                                     .toBuilder()
                                     .setBrushStrokes(ImmutableList.of())
                                     .build());
    baseStateBuilder.setElementModel(
        state.elementModel().toBuilder().setStrokes(ImmutableList.of()).build());
    baseStateBuilder.setSparklesModel(state.sparklesModel()
                                      .toBuilder()
                                      .setStrokes(ImmutableList.of())
                                      .build());

    baseStepBuilder.setState(baseStateBuilder.build());

    return baseStepBuilder.build();
  }

  /**
   * Only the session row changes; no step rows are touched.
   */
  @Query("UPDATE sessions SET current_step_index = :index WHERE id = :sessionId")
  void setCurrentStepIndex(String sessionId, int index);
}
