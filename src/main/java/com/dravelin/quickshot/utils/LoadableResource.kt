/*
 * Models a result that is loading, loaded with data, or failed with a throwable as a sealed
 * hierarchy. requireData and getError throw IllegalStateException naming the current state when it
 * does not match.
 */
package com.dravelin.quickshot.utils

sealed class LoadableResource<out T> {
  enum class State { LOADING, LOADED, ERROR }

  fun requireData(): T {
    // The negated is-check smart-casts this to LOADED below, which is what lets data be returned.
    if (this !is LOADED) {
      throw IllegalStateException("Resource not loaded. State is: ${getState()}")
    }
    return data
  }

  fun getError(): Throwable {
    if (this !is ERROR) {
      throw IllegalStateException("Resource in not in error state. State is: ${getState()}")
    }
    return throwable
  }

  /**
   * LOADING and ERROR extend LoadableResource<Nothing>, which the out variance lets stand for any
   * LoadableResource<T>.
   */
  object LOADING : LoadableResource<Nothing>()
  data class LOADED<out T>(val data: T) : LoadableResource<T>()
  data class ERROR(val throwable: Throwable) : LoadableResource<Nothing>()

  fun getState() = when (this) {
    is LOADING -> State.LOADING
    is LOADED -> State.LOADED
    is ERROR -> State.ERROR
  }

  companion object {
    @JvmStatic
    fun <T> createLoading(): LoadableResource<T> = LOADING

    @JvmStatic
    fun <T> createLoaded(data: T): LoadableResource<T> = LOADED(data)

    @JvmStatic
    fun <T> createError(throwable: Throwable): LoadableResource<T> = ERROR(throwable)
  }
}
