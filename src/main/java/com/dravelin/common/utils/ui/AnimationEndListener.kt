package com.dravelin.common.utils.ui

import android.view.animation.Animation

/**
 * Implementation of the [Animation.AnimationListener] interface that allows passing an end
 * listener callback as a constructor parameter with a single method callback lambda expression.
 */
class AnimationEndListener(private val onEnd: Function1<Animation, Unit>) :
    Animation.AnimationListener {

    /**
     * Start and repeat events are dropped; only the end reaches onEnd.
     */
    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        onEnd(animation)
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
