package com.dravelin.common.utils.android.lifecycle

import androidx.lifecycle.Observer

/**
 * [Observer] that passes each value to a function.
 */
internal class ObserverWrapper : Observer<Any> {

    /**
     * Null values pass through; setFunctionAsObserver must run before the first change.
     */
    override fun onChanged(t: Any?) {
        function(t)
    }

    private lateinit var function: Function1<Any?, Unit>

    fun setFunctionAsObserver(function: Function1<Any?, Unit>) {
        this.function = function
    }
}
