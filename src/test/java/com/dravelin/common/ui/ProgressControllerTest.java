/*
 * Checks ProgressController's delayed show and minimum show time, using a TestTimedHandler clock
 * set by setNowMillis. The presenter shows and hides at once, logs each call, and reports
 * visibility through the callback the controller installs.
 */
package com.dravelin.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravelin.common.utils.android.TestTimedHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ProgressControllerTest {
  private final List<String> log = new ArrayList<>();
  /**
   * The 300 ms left at 1200 in the second test implies that the show at delay 0 happened at 1000,
   * the value given here.
   */
  private final TestTimedHandler handler = new TestTimedHandler(1000);

  /** Shows and hides at once, reporting visibility as a view would. */
  private final ProgressPresenter presenter = new ProgressPresenter() {
    private boolean visible;
    private VisibilityCallback callback;

    @Override public void show() {
      log.add("show");
      visible = true;
      callback.onVisibilityChanged(true);
    }

    @Override public boolean isShowing() {
      return visible;
    }

    @Override public boolean isViewVisible() {
      return visible;
    }

    @Override public void hide() {
      log.add("hide");
      visible = false;
      callback.onVisibilityChanged(false);
    }

    @Override public void setVisibilityCallback(VisibilityCallback callback) {
      this.callback = callback;
    }
  };

  private final ProgressController controller = new ProgressController(presenter, handler);

  @Test
  public void workFinishingBeforeTheDelayNeverShows() {
    // A delay of 300 ms and a minimum of 500 ms; nothing is shown yet.
    controller.scheduleShow(300, 500);
    assertTrue(log.isEmpty());

    controller.showThen(() -> log.add("done"));
    // Finishing before the delay skips the show entirely. hide is still called, and then the
    // action runs at once.
    assertEquals(List.of("hide", "done"), log);
  }

  @Test
  public void shownIndicatorStaysForItsMinimumTime() {
    // With no delay, the indicator shows at once, at 1000.
    controller.scheduleShow(0, 500);
    assertTrue(presenter.isViewVisible());

    handler.setNowMillis(1200);
    controller.showThen(() -> log.add("first"));
    // 300 ms of the 500 remain: the hide is posted, not run.
    assertEquals(List.of("show"), log);

    // By 1600 the minimum, ending at 1500, has passed. The log shows the posted hide and first ran
    // before second.
    handler.setNowMillis(1600);
    controller.showThen(() -> log.add("second"));
    assertEquals(List.of("show", "hide", "first", "second"), log);
    assertFalse(presenter.isViewVisible());
  }
}
