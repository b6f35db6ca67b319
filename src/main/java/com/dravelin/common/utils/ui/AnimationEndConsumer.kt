package com.dravelin.common.utils.ui

import android.view.animation.Animation
import java.util.function.Consumer

/**
 * Function that passes the ended animation to a [Consumer].
 */
class AnimationEndConsumer : Function1<Animation, Unit> {

    private lateinit var consumer: Consumer<Animation>

    /**
     * Throws if setConsumer has not run before the animation ends.
     */
    override fun invoke(animation: Animation) = consumer.accept(animation)

    fun setConsumer(consumer: Consumer<Animation>) {
        this.consumer = consumer
    }
}
