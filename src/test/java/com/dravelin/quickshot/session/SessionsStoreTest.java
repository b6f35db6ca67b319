/*
 * Exercises the sessions repository and its Room DAO on a file-backed database named "sessions",
 * with main-thread queries allowed so every call can block. Sessions come from the bundled demo
 * photo or from a picked image. Steps are saved per session and index, with brush strokes stored
 * so that a step repeating its predecessor's strokes shares them, and deletions remove both rows
 * and image files. A full session state is round-tripped through the JSON converters, and
 * thumbnail updates and table changes are watched through the repository's observable.
 */
package com.dravelin.quickshot.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.room.Room;

import com.google.common.collect.ImmutableList;
import com.dravelin.common.render.types.PointF;
import com.dravelin.common.render.types.RectF;
import com.dravelin.quickshot.features.BrushStrokeModel;
import com.dravelin.quickshot.features.CropModel;
import com.dravelin.quickshot.features.ElementModel;
import com.dravelin.quickshot.features.FiltersModel;
import com.dravelin.quickshot.features.HealModel;
import com.dravelin.quickshot.features.LooksModel;
import com.dravelin.quickshot.features.MagicFixModel;
import com.dravelin.quickshot.features.OverlayItem;
import com.dravelin.quickshot.features.OverlayModel;
import com.dravelin.quickshot.features.PainterMode;
import com.dravelin.quickshot.features.SkyModel;
import com.dravelin.quickshot.features.SparklesModel;
import com.dravelin.quickshot.imports.AssetItem;
import com.dravelin.quickshot.session.db.SessionEntity;
import com.dravelin.quickshot.session.db.SessionStepEntity;
import com.dravelin.quickshot.session.db.SessionsDao;
import com.dravelin.quickshot.session.db.SessionsDatabase;
import com.dravelin.quickshot.session.db.TypeConverters;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.SessionStep;

import io.reactivex.observers.TestObserver;

import java.io.File;
import java.util.Date;
import java.util.Optional;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionsStoreTest {
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * JUnit makes a new instance for each test, so each test opens its own connection; close() shuts
   * it after the test.
   */
  private final SessionsDatabase database =
      Room.databaseBuilder(context, SessionsDatabase.class, "sessions").allowMainThreadQueries().build();
  private final SessionsDao dao = database.sessionsDao();
  /**
   * The repository gets both the DAO and the database it came from.
   */
  private final SessionsRepository repository = new SessionsRepository(context, dao, database);

  @After
  public void close() {
    database.close();
  }

  /**
   * An erase stroke of width 3 running from (x,0) to (x,1); calls with the same x give equal
   * strokes, which the sharing checks compare by equality.
   */
  private static BrushStrokeModel stroke(float x) {
    return BrushStrokeModel.defaultBuilder().setMode(PainterMode.ERASE).setWidth(3)
        .setPoints(ImmutableList.of(PointF.of(x, 0), PointF.of(x, 1))).buildChecked();
  }

  /**
   * Wraps a state as the step at this index of session id, captioned with its index, for example
   * "step 2".
   */
  private static SessionStepEntity step(String id, int index, SessionState state) {
    return new SessionStepEntity(id, index, SessionStep.create(state, "step " + index));
  }

  /**
   * Replaces only the sky model's brush strokes of a default state and leaves every other model at
   * its default.
   */
  private static SessionState withSkyStrokes(BrushStrokeModel... strokes) {
    SessionState empty = SessionState.builder().build();
    return empty.toBuilder().setSkyModel(
        empty.skyModel().toBuilder().setBrushStrokes(ImmutableList.copyOf(strokes)).build()).build();
  }

  /**
   * The row's image and thumbnail both point to one new empty JPEG in the files directory, and
   * step 0 holds the default state; the row is returned so tests can check its files.
   */
  private SessionEntity session(String id, Date created) throws Exception {
    File image = File.createTempFile("image-" + id, ".jpg", context.getFilesDir());
    SessionEntity entity = new SessionEntity(id, created, false, image.getPath(), image.getPath(), 0);
    dao.insertSession(entity).blockingAwait();
    dao.saveStep(step(id, 0, SessionState.builder().build()));
    return entity;
  }

  @Test
  public void sessionsComeFromTheDemoPhotoAndFromImages() throws Exception {
    SessionEntity demo = repository.createDemoSession().blockingGet();
    assertEquals("demo", demo.id);
    assertTrue(new File(demo.imagePath).length() > 0);
    // A second demo session reports the same image path as the first.
    assertEquals(demo.imagePath, repository.createDemoSession().blockingGet().imagePath);

    File picked = File.createTempFile("picked", ".png");
    SessionEntity imported =
        repository.createSessionFromImage(AssetItem.fromUri(Uri.fromFile(picked))).blockingGet();
    // Two sessions now, the demo and the import; the import starts with one step, step 0, holding
    // the default state.
    assertEquals(2, dao.countSessions());
    assertEquals(1, dao.countSteps(imported.id));
    assertEquals(SessionState.builder().build(), dao.loadStep(imported.id, 0).step.getState());
  }

  @Test
  public void stepsKeepTheirStrokesPerSessionAndShareUnchangedOnes() throws Exception {
    session("a", new Date());
    session("b", new Date());
    dao.saveStep(step("a", 1, withSkyStrokes(stroke(1))));
    dao.saveStep(step("a", 2, withSkyStrokes(stroke(1))));
    dao.saveStep(step("a", 3, withSkyStrokes(stroke(1), stroke(2))));

    // Step 2 repeated step 1's single stroke, and loading it gives that stroke back; step 3 adds
    // stroke(2), for two.
    assertEquals(ImmutableList.of(stroke(1)), dao.loadStep("a", 2).step.getState().skyModel().getBrushStrokes());
    assertEquals(2, dao.loadStep("a", 3).step.getState().skyModel().getBrushStrokes().size());
    // Step 3's changed strokes give the sky layer version 2, while steps 1 and 2, with identical
    // strokes, report the same layer versions.
    assertEquals(Integer.valueOf(2), dao.getLayerVersions("a", 3).get("sky"));
    assertEquals(dao.getLayerVersions("a", 1), dao.getLayerVersions("a", 2));
    // Session b keeps its own steps: its step 0 has no strokes, and it has no step 1.
    assertTrue(dao.loadStep("b", 0).step.getState().skyModel().getBrushStrokes().isEmpty());
    assertNull(dao.loadStep("b", 1));

    // Each delete reports one step removed; after step 3 goes, steps 0 to 2 remain, three in all.
    assertEquals(1, dao.deleteStepAndStrokes("a", 3));
    assertEquals(3, dao.countSteps("a"));
    // Step 2 shares its strokes with step 1, which keeps them.
    assertEquals(1, dao.deleteStepAndStrokes("a", 2));
    assertEquals(ImmutableList.of(stroke(1)), dao.loadStep("a", 1).step.getState().skyModel().getBrushStrokes());
  }

  @Test
  public void deletingRemovesRowsAndFiles() throws Exception {
    SessionEntity one = session("one", new Date());
    // blockingAwait waits until the deletion has completed before the rows and file are checked.
    repository.deleteSession(AssetItem.fromSessionItem(
        repository.getSessionItem("one").blockingGet(), false)).blockingAwait();
    assertNull(dao.getSession("one"));
    assertEquals(0, dao.countSteps("one"));
    // The session's image file is removed along with its rows.
    assertFalse(new File(one.imagePath).exists());
  }

  @Test
  public void aFullSessionStateSurvivesJson() throws Exception {
    File mask = File.createTempFile("mask", ".png");
    OverlayItem item = OverlayItem.builder().setName("Overlays-LF03.jpg").setHeight(0.3f).build();
    // Every model gets a value other than its default, so a field that the converters drop or
    // alter breaks the equality below.
    SessionState state = SessionState.builder().build().toBuilder()
        .setSkyModel(SkyModel.createForSky("RMN01.jpg").setSeed(0.1f).setFeather(0.2f)
            .setHorizon(0.3f).setShift(0.4f).setAmbient(0.5f).setDetails(0.6f).setOpacity(0.7f)
            .setBrushStrokes(ImmutableList.of(stroke(1))).build())
        .setFiltersModel(FiltersModel.builder().setFilterName(Optional.empty()).setIntensity(0.3f).build())
        .setOverlayModel(OverlayModel.builder().setItems(ImmutableList.of(item)).build())
        .setElementModel(ElementModel.builder().setItems(ImmutableList.of(item)).build())
        .setCropModel(CropModel.builder().setScale(1).setRotation(2)
            .setCropRect(Optional.of(RectF.of(0, 0, 1, 0.5f))).build())
        .setLooksModel(LooksModel.builder().setLook(Optional.of("look")).setStrength(0.7f).build())
        .setMagicFixModel(MagicFixModel.builder().setAmount(0.4f).build())
        .setSparklesModel(SparklesModel.fromSparkleId("SP03"))
        .setHealModel(HealModel.builder().setInpaintedImage(mask).build())
        .build();
    SessionStep step = SessionStep.create(state, "all");
    // Converting to JSON and back must give an equal step.
    assertEquals(step, TypeConverters.jsonToSessionStep(TypeConverters.sessionStepToJson(step)));
  }

  @Test
  public void thumbnailUpdatesAndTableChangesAreObserved() throws Exception {
    session("s", new Date());
    // Subscribed before the thumbnail update so that later table changes can be reported.
    TestObserver<Object> changes = repository.observeSessions().test();
    repository.updateThumbnail(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "s").blockingAwait();

    SessionEntity updated = dao.getSession("s");
    // The thumbnail is written to a file of its own, and the original image is kept.
    assertNotEquals(updated.imagePath, updated.thumbnailPath);
    assertTrue(new File(updated.thumbnailPath).exists());
    assertTrue(new File(updated.imagePath).exists());
    // The observer is registered on an io thread: keep changing the table until it reports.
    for (int i = 0; i < 50 && changes.values().isEmpty(); i++) {
      session("more" + i, new Date());
      // Each pass waits up to 200 ms in 10 ms sleeps; at most 50 passes bound the wait to about 10
      // seconds before the assertion fails.
      changes.awaitCount(1, TestObserver.TestWaitStrategy.SLEEP_10MS, 200);
    }
    assertFalse(changes.values().isEmpty());
    // Disposed so observation stops before close() shuts the database.
    changes.dispose();
  }
}
