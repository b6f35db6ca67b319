/*
 * Tests the undo and redo history of the edit state manager over an in-memory Room database
 * holding one session with a default step 0. Edits change only the crop rotation, so the current
 * rotation shows which step is current. A second manager opened on the same DAO after the first is
 * disposed shows what history was saved.
 */
package com.dravelin.quickshot.state_manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import com.dravelin.quickshot.edit.features.FeatureItem;
import com.dravelin.quickshot.edit.features.FeatureNode;
import com.dravelin.quickshot.features.CropModel;
import com.dravelin.quickshot.session.db.SessionEntity;
import com.dravelin.quickshot.session.db.SessionStepEntity;
import com.dravelin.quickshot.session.db.SessionsDao;
import com.dravelin.quickshot.session.db.SessionsDatabase;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;

import com.google.common.collect.ImmutableList;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditStateManagerTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private SessionsDao dao;

  @Before
  public void setUp() {
    dao = Room.inMemoryDatabaseBuilder(context, SessionsDatabase.class)
        .allowMainThreadQueries().build().sessionsDao();
    dao.insertSession(new SessionEntity("s", new Date(), true, "image", "thumb", 0)).blockingAwait();
    dao.saveStep(new SessionStepEntity("s", 0, SessionStep.create(SessionState.builder().build(), "")));
  }

  /**
   * Each call builds a new manager for session s with a bare root feature node, so a second call
   * reads back what the first one saved.
   */
  private EditStateManager open() {
    FeatureNode root = FeatureNode.create(FeatureItem.builder().setId("quickshot")
        .setTitle("").setStyle(ToolbarItemStyle.ICON).build(), ImmutableList.of());
    return new EditStateManagerFactory(dao, new EditStateMediator(), context).create("s", root);
  }

  private static EditState rotated(EditState state, int rotation) {
    return state.toBuilder().setSessionState(state.sessionState().toBuilder()
        .setCropModel(state.sessionState().cropModel().toBuilder().setRotation(rotation).build())
        .build()).build();
  }

  private static int rotation(EditStateManager manager) throws Exception {
    // Waits for an empty task on the manager's executor to finish before reading the current
    // state.
    manager.executor.submit(() -> { }).get();
    return manager.getCurrentState().sessionState().cropModel().getRotation();
  }

  @Test
  public void anEditAfterUndoDropsTheStepsAfterIt() throws Exception {
    EditStateManager manager = open();
    manager.applyEditWithCaption(state -> rotated(state, 1), "Crop");
    manager.applyEditWithCaption(state -> rotated(state, 2), "Rotate");
    manager.undo();
    rotation(manager);
    // Editing after the undo drops the Rotate step: the history becomes default, Crop (1), Flip
    // (3), so the redo below has nothing to restore and rotation stays 3.
    manager.applyEditWithCaption(state -> rotated(state, 3), "Flip");
    manager.redo();
    assertEquals(3, rotation(manager));
    manager.dispose();

    EditStateManager reopened = open();
    // The reopened manager starts at the last saved step, rotation 3; one undo gives Crop's 1 and
    // still offers a redo.
    reopened.undo();
    assertEquals(1, rotation(reopened));
    reopened.getCanRedo().test().assertValue(true);
  }
}
