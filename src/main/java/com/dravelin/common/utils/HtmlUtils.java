package com.dravelin.common.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/** Utils for manipulating HTML. */
public final class HtmlUtils {
  /**
   * Converts the given Html text to Spanned.
   *
   * @param text The Html text to convert.
   */
  @SuppressWarnings("deprecation")
  public static Spanned toSpanned(String text) {
    // From API 24 on, fromHtml needs a flag; FROM_HTML_MODE_LEGACY keeps the older single-argument
    // behavior.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    } else {
      return Html.fromHtml(text);
    }
  }
}
