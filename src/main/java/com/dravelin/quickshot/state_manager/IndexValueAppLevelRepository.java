/*
 * Stores a session's undo history through the sessions DAO, keyed by session id and step index,
 * and keeps the current position in the session record. Steps read back pass through
 * SessionStateFixer before being returned. Trimming removes the later steps together with any
 * inpainted images and brush-stroke versions they do not share with the kept step.
 */
package com.dravelin.quickshot.state_manager;

import com.dravelin.quickshot.session.db.SessionStepEntity;
import com.dravelin.quickshot.session.db.SessionsDao;

import java.io.File;
import java.util.Map;
import java.util.Optional;

public class IndexValueAppLevelRepository implements IndexValueRepository {
  public SessionsDao sessionsDao;
  public String sessionId;

  public IndexValueAppLevelRepository(String sessionId, SessionsDao sessionsDao) {
    this.sessionId = sessionId;
    this.sessionsDao = sessionsDao;
  }

  @Override
  public int getCurrentIndex() {
    return sessionsDao.getSession(sessionId).currentStepIndex;
  }

  @Override
  public void setCurrentIndex(int index) {
    sessionsDao.setCurrentStepIndex(sessionId, index);
  }

  @Override
  public void putStep(int index, SessionStep step) {
    sessionsDao.saveStep(new SessionStepEntity(sessionId, index, step));
  }

  /**
   * A step shares its stroke rows and inpainted image with the steps before it while they are
   * unchanged, so only stroke versions newer than the kept step's, and inpainted images other than
   * its own, are deleted with the later steps.
   */
  @Override
  public void trimAfter(int index) {
    Map<String, Integer> keptVersions = sessionsDao.getLayerVersions(sessionId, index);
    // Null when no step is stored at the kept index, so every later inpainted image then differs
    // from it and is deleted.
    File keptInpaintedImage = getStep(index).map(step -> step.getState().healModel().getInpaintedImage())
        .orElse(null);
    for (int stepIndex = getLastIndex(); stepIndex > index; stepIndex--) {
      getStep(stepIndex).map(step -> step.getState().healModel().getInpaintedImage())
          .filter(file -> !file.equals(keptInpaintedImage))
          .ifPresent(File::delete);
      sessionsDao.getLayerVersions(sessionId, stepIndex).forEach((layerType, version) -> {
        // A layer missing from the kept step gives null here, so that layer's stroke version in
        // the later step is deleted. For example, if the kept step has version 2 of a layer and a
        // later step has version 3, only version 3 is deleted.
        if (!version.equals(keptVersions.get(layerType))) {
          sessionsDao.deleteBrushStrokes(sessionId, version, layerType);
        }
      });
      sessionsDao.deleteSessionStep(sessionId, stepIndex);
    }
  }

  @Override
  public Optional<SessionStep> getStep(int index) {
    return Optional.ofNullable(sessionsDao.loadStep(sessionId, index))
        .map(sessionStepEntity -> fixStep(sessionStepEntity.step));
  }

  @Override
  public int getLastIndex() {
    // Treats indices as running from 0 without gaps: 4 stored steps give 3, and none gives -1.
    return sessionsDao.countSteps(sessionId) - 1;
  }

  public final SessionStep fixStep(SessionStep step) {
    return SessionStep.create(SessionStateFixer.ensureValid(step.getState()), step.getLabel());
  }
}
