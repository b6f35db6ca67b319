/*
 * Maps a RectF to and from a four-number JSON array in left, top, right, bottom order; Moshi finds
 * the two methods through their FromJson and ToJson annotations.
 */
package com.dravelin.quickshot.json_adapters;

import com.google.common.collect.ImmutableList;
import com.dravelin.common.render.types.RectF;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.ToJson;

import java.util.List;

/** Type adapter for {@link RectF} types. */
public class RectFAdapter {
  @FromJson
  public RectF fromJson(List<Float> coordinates) {
    // Any other element count, for example a three-element array, is rejected with
    // JsonDataException before any element is read.
    if (coordinates.size() != 4) {
      throw new JsonDataException(
          "Rect should be represented by 4 vertices but got : "
              + coordinates
              + " which has length: "
              + coordinates.size());
    }
    return RectF.of(
        coordinates.get(0), coordinates.get(1), coordinates.get(2), coordinates.get(3));
  }

  @ToJson
  public List<Float> toJson(RectF rect) {
    return ImmutableList.of(rect.left(), rect.top(), rect.right(), rect.bottom());
  }
}
