@file:JvmName("AnimationExt")

package com.dravelin.common.utils.ui

import android.view.animation.Animation
import java.util.function.Consumer

/**
 * Returns the animation /endAction/
 * This replaces AnimationListener object expression implementation that would look as such:
 *
 * ```
 *    it.animation.setAnimationListener(object : Animation.AnimationListener {
 *       override fun onAnimationRepeat(animation: Animation?) {
 *       }
 *
 *       override fun onAnimationEnd(animation: Animation?) {
 *          /* end action */
 *       }
 *
 *       override fun onAnimationStart(animation: Animation?) {
 *       }
 *    })
 * ```
 *
 * Replace by:
 *
 * ```
 *    it.animation.setOnAnimationEndListener { /* end action */ }
 * ```
 */
fun Animation.setOnAnimationEndListener(onEnd: (Animation) -> Unit): Animation =
    this.also { animation -> animation.setAnimationListener(AnimationEndListener(onEnd)) }

/**
 * Takes a Java [Runnable] parameter as the animation endAction.
 */
fun setOnAnimationEndRunnable(animation: Animation, onEnd: Runnable) {
    // Adapts the Runnable for Java callers; this replaces any listener already set, since an
    // Animation holds only one.
    animation.setOnAnimationEndListener { onEnd.run() }
}

/**
 * Takes a Java [Consumer] parameter as the animation endAction.
 */
fun setOnAnimationEndConsumer(animation: Animation, onEnd: Consumer<Animation>) {
    // The ended animation itself reaches the consumer; any earlier listener is replaced here too.
    animation.setOnAnimationEndListener { onEnd.accept(it) }
}
