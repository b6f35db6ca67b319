// Stand-in for the maker's renderer (com.dravelin.common.render.gpu.GpuDeviceInfo), which is not in
// the project: what the GPU reports about itself and its limits.
package com.dravelin.common.render.gpu;

public final class GpuDeviceInfo {
  private final String renderer;
  private final String vendor;
  private final int maxTextureSize;
  private final int maxViewportWidth;
  private final int maxViewportHeight;
  private final int maxPixels;

  public GpuDeviceInfo(String renderer, String vendor, int maxTextureSize, int maxViewportWidth,
      int maxViewportHeight, int maxPixels) {
    this.renderer = renderer;
    this.vendor = vendor;
    this.maxTextureSize = maxTextureSize;
    this.maxViewportWidth = maxViewportWidth;
    this.maxViewportHeight = maxViewportHeight;
    this.maxPixels = maxPixels;
  }

  public String getRenderer() {
    return renderer;
  }

  public String getVendor() {
    return vendor;
  }

  public int getMaxTextureSize() {
    return maxTextureSize;
  }

  public int getMaxViewportWidth() {
    return maxViewportWidth;
  }

  public int getMaxViewportHeight() {
    return maxViewportHeight;
  }

  /** Largest image, in pixels, that fits in one texture. */
  public int getMaxPixels() {
    return maxPixels;
  }
}
