/*
 * Supplies two rules that turn display dimensions into a watermark width in pixels: the edit rule
 * clamps to a dp range, and the export rule is proportional to the larger side.
 */
package com.dravelin.quickshot.render.watermark;

import android.content.Context;

import com.dravelin.quickshot.utils.UiUtils;

import javax.inject.Singleton;

public class WatermarkSizeProvider {

  public final EditWatermarkSizeFunction editSizeFunction;
  public final ExportWatermarkSizeFunction exportSizeFunction;

  public WatermarkSizeProvider(final Context context) {
    // At density 1 the edit width is 35% of display width clamped to 130 through 155: 300 gives
    // 130, 400 gives 140 and 1000 gives 155.
    final float minSize = UiUtils.dpToPx(130f, context);
    final float maxSize = UiUtils.dpToPx(155f, context);
    exportSizeFunction = new ExportWatermarkSizeFunction(0.27f);
    editSizeFunction = new EditWatermarkSizeFunction(maxSize, minSize, 0.35f);

  }

  /**
   * Each getter returns the same instance on every call, so WatermarkDrawer's equals check sees no
   * change and keeps its vertices.
   */
  public WatermarkSizeFunction getEditSizeFunction() { return editSizeFunction; }

  public WatermarkSizeFunction getExportSizeFunction() { return exportSizeFunction; }

  public interface WatermarkSizeFunction {
    float computeSize(float displayWidth, float displayHeight);
  }

  @Singleton
  public class EditWatermarkSizeFunction implements WatermarkSizeFunction {
    public final float maxSize;
    public final float minSize;
    public final float scale;

    public EditWatermarkSizeFunction(final float maxSize, final float minSize, final float scale) {
      this.maxSize = maxSize;
      this.minSize = minSize;
      this.scale = scale;
    }

    @Override
    public float computeSize(float displayWidth, float displayHeight) {
      if (displayWidth * scale < minSize) return minSize;
      if (displayWidth * scale > maxSize) return maxSize;
      return displayWidth * scale;
    }
  }

  @Singleton
  public class ExportWatermarkSizeFunction implements WatermarkSizeFunction {
    public final float scale;

    public ExportWatermarkSizeFunction(final float scale) {
      this.scale = scale;
    }

    @Override
    public float computeSize(float displayWidth, float displayHeight) {
      // A 4000 by 3000 export gets a 1080 pixel watermark.
      return Math.max(displayWidth, displayHeight) * scale;
    }
  }

}
