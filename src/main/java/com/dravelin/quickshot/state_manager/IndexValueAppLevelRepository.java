package com.dravelin.quickshot.state_manager;

import com.dravelin.quickshot.session.db.SessionStepEntity;
import com.dravelin.quickshot.session.db.SessionsDao;

import java.io.File;
import java.util.Optional;

/**
 * Session steps persisted through sessionsDao, scoped to a single sessionId.
 */
public class IndexValueAppLevelRepository implements IndexValueRepository {
  public SessionsDao sessionsDao;
  public String sessionId;

  public IndexValueAppLevelRepository(String sessionId, SessionsDao sessionsDao) {
    this.sessionId = sessionId;
    this.sessionsDao = sessionsDao;
  }

  @Override
  public int getCurrentIndex() {
    return sessionsDao.countStepsForSession(sessionId);
  }

  @Override
  public void setCurrentIndex(int index) {
    sessionsDao.deleteStepsFrom(sessionId, index);
  }

  @Override
  public void putStep(int index, SessionStep step) {
    sessionsDao.saveStep(new SessionStepEntity(sessionId, index, step));
    if (index == 1) {
      sessionsDao.deleteSteps(sessionId);
    }
  }

  @Override
  public void trimAfter(int index) {
    sessionsDao.getStrokeTypes(sessionId, index).stream()
        .map(File::new)
        .forEach(File::delete);
    sessionsDao.deleteStepAndStrokes(sessionId, index);
  }

  @Override
  public Optional<SessionStep> getStep(int index) {
    return Optional.ofNullable(sessionsDao.loadStep(sessionId, index))
        .map(sessionStepEntity -> fixStep(sessionStepEntity.step));
  }

  @Override
  public int getLastIndex() {
    return sessionsDao.countSteps(sessionId);
  }

  public final SessionStep fixStep(SessionStep step) {
    return SessionStep.create(SessionStateFixer.ensureValid(step.getState()), step.getLabel());
  }
}
