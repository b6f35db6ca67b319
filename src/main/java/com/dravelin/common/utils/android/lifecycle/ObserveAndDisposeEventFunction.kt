/*
 * Adapts a SelfDisposableEventObserver into a function. Each invoke passes the event through
 * dispatchEvent, which casts it to an Any-typed event and calls the observer's onChanged.
 */
package com.dravelin.common.utils.android.lifecycle

/**
 * Function that forwards each event to the observer.
 */
internal class ObserveAndDisposeEventFunction : Function1<SelfDisposableEvent<*>, Unit> {

    private lateinit var observer: SelfDisposableEventObserver<Any>

    /**
     * setObserver must run before the first event, since observer is lateinit.
     */
    @Suppress("UNCHECKED_CAST")
    fun dispatchEvent(event: SelfDisposableEvent<*>) = observer.run { onChanged(event as SelfDisposableEvent<Any>) }

    override fun invoke(event: SelfDisposableEvent<*>) {
        dispatchEvent(event)
    }

    fun setObserver(observer: SelfDisposableEventObserver<Any>) {
        this.observer = observer
    }
}
