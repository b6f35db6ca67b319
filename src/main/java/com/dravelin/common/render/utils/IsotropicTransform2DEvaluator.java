/*
 * A TypeEvaluator that lets Android animators animate IsotropicTransform2D values by passing the
 * animation fraction and both end transforms to IsotropicTransform2D.interpolate. It holds no
 * state.
 */
package com.dravelin.common.render.utils;

import android.animation.TypeEvaluator;

import com.dravelin.common.utils.math.models.IsotropicTransform2D;

/** An evaluator used to interpolate between instances of {@link IsotropicTransform2D}. */
public class IsotropicTransform2DEvaluator implements TypeEvaluator<IsotropicTransform2D> {
    public IsotropicTransform2DEvaluator() {
    }

    @Override
    public IsotropicTransform2D evaluate(float fraction, IsotropicTransform2D startValue,
                                         IsotropicTransform2D endValue) {
        return IsotropicTransform2D.interpolate(fraction, startValue, endValue);
    }
}
