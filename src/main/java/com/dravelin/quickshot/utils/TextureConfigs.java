package com.dravelin.quickshot.utils;

import android.graphics.Bitmap;

/** Bitmap settings for images that are uploaded as textures. */
public final class TextureConfigs {
  /** Textures are uploaded as RGBA 8-bit. */
  public static final Bitmap.Config TEXTURE_CONFIG = Bitmap.Config.ARGB_8888;

  private TextureConfigs() {}
}
