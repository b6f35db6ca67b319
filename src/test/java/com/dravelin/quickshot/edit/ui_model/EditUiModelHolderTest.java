/*
 * Checks how EditUiModelHolder derives the render navigation mode from its brush and crop models.
 * The mode is full by default and two fingers once a visible brush has erased on the sky mask. It
 * is none while a crop model with a rectangle is set, even with the brush still active. It returns
 * to full after crop is replaced by an empty model and the brush is reset.
 */
package com.dravelin.quickshot.edit.ui_model;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import com.dravelin.common.render.ltview.NavigationMode;
import com.dravelin.quickshot.edit.brush.ActiveMask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditUiModelHolderTest {
  private final EditUiModelHolder holder = new EditUiModelHolder();

  /**
   * Reads the mode through the holder's current combined UI model, so each call reflects the
   * latest setter.
   */
  private NavigationMode navigationMode() {
    return holder.getCurrentUiModel().getRenderUiModel().getNavigationMode();
  }

  @Test
  public void navigationModeFollowsTheWidgetsAndTheBrush() {
    assertEquals(NavigationMode.FULL, navigationMode());

    holder.setBrushUiModel(BrushUiModel.builder().setVisible(true)
        .setActiveMask(ActiveMask.SKY_MASK).build().erase(ActiveMask.SKY_MASK));
    assertEquals(NavigationMode.TWO_FINGERS, navigationMode());

    // The brush is still set here, so crop takes precedence over the two-finger mode.
    holder.setCropUiModel(CropUiModel.create(true, new RectF(0, 0, 10, 10)));
    assertEquals(NavigationMode.NONE, navigationMode());

    holder.setCropUiModel(CropUiModel.builder().build());
    // A visible brush whose erase has been undone by reset no longer restricts navigation.
    holder.setBrushUiModel(BrushUiModel.builder().setVisible(true).build()
        .erase(ActiveMask.SKY_MASK).reset());
    assertEquals(NavigationMode.FULL, navigationMode());
  }
}
