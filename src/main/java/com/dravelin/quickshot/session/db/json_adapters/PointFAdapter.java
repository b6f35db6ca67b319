/*
 * Moshi converts PointF to and from a two-number JSON array, such as [1.5, 2.0], going through a
 * List<Float> in both directions.
 */
package com.dravelin.quickshot.session.db.json_adapters;

import com.google.common.collect.ImmutableList;
import com.dravelin.common.render.types.PointF;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.ToJson;

import java.util.List;

public class PointFAdapter {
    @FromJson
    public PointF fromJson(List<Float> point) {
        // Any other length is rejected, so [1, 2, 3] or [] fails with JsonDataException instead of
        // dropping or missing a coordinate.
        if (point.size() != 2) {
            throw new JsonDataException(
                    "Point should represent 2 values x and y but got: " + point
                            + " which has length: " + point.size());
        }
        final PointF.Builder builder = PointF.builder();
        builder.setX(point.get(0));
        builder.setY(point.get(1));
        return builder.build();
    }

    @ToJson
    public List<Float> toJson(PointF point) {
        return ImmutableList.of(point.x(), point.y());
    }
}
