/*
 * Adds a LiveData extension that wraps each emitted value in a new SelfDisposableEvent and
 * publishes it through a MediatorLiveData that observes the source.
 */
@file:JvmName("SelfDisposableEventExtKt")

package com.dravelin.common.utils.android.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

inline fun <T : Any> LiveData<T>.toSelfDisposableEvent(): LiveData<SelfDisposableEvent<T>> {
    return with(this) { MediatorLiveData<SelfDisposableEvent<T>>()
        .also { liveData ->
            liveData.addSource(this) {
                liveData.value = SelfDisposableEvent(it)
            }
        }
    }
}
