/*
 * Exposes a lifecycle owner whose lifecycle is fetched from a stored provider function on each
 * call.
 */
package com.dravelin.common.utils.android.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * [LifecycleOwner] whose lifecycle is supplied by a function.
 */
internal class LifecycleOwnerWrapper : LifecycleOwner {

    /**
     * setLifecycleProvider must run first, or reading the lateinit provider throws.
     */
    override fun getLifecycle(): Lifecycle {
        return lifecycleProvider()
    }

    private lateinit var lifecycleProvider: () -> Lifecycle

    fun setLifecycleProvider(provider:() -> Lifecycle) {
        lifecycleProvider = provider
    }
}
