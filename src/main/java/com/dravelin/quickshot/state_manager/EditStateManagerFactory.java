/*
 * Builds one EditStateManager per editing session. It wires a database-backed app-level history
 * for the session id and a fresh in-memory feature-level history, and takes the initial toolbar
 * from the given base feature.
 */
package com.dravelin.quickshot.state_manager;

import android.content.Context;
import android.content.res.Resources;

import com.dravelin.quickshot.edit.features.FeatureNode;
import com.dravelin.quickshot.session.db.SessionsDao;
import com.dravelin.quickshot.state.ToolbarState;
import com.dravelin.quickshot.state.UiState;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EditStateManagerFactory {
  public final SessionsDao sessionsDao;
  public final EditStateMediator mediator;
  public final Resources resources;

  @Inject
  public EditStateManagerFactory(
      SessionsDao sessionsDao,
      EditStateMediator mediator,
      Context context) {
    this.sessionsDao = sessionsDao;
    this.mediator = mediator;
    resources = context.getResources();
  }

  /**
   * The returned manager has already read the session's current step during construction. That
   * read throws IllegalArgumentException if the stored session has no step at its current index.
   */
  public EditStateManager create(String sessionId, FeatureNode baseFeature) {
    UiState uiState = UiState.builder()
        .setToolbarState(ToolbarState.ofNode(baseFeature))
        .setWasMagicFixUsed(false)
        .build();
    IndexValueAppLevelRepository appLevelRepository =
        new IndexValueAppLevelRepository(sessionId, sessionsDao);
    IndexValueFeatureLevelRepository featureLevelRepository = new IndexValueFeatureLevelRepository();
    return new EditStateManager(appLevelRepository, featureLevelRepository, mediator, uiState, resources);
  }
}
