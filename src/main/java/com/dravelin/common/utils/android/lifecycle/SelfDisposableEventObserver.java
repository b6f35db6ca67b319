package com.dravelin.common.utils.android.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.google.common.base.Preconditions;

/**
 * An observer that wraps a given external observer. This external observer will be called only when
 * receiving a non-handled {@link SelfDisposableEvent}.
 */
public class SelfDisposableEventObserver<T> implements Observer<SelfDisposableEvent<T>> {

  public final Observer<T> observer;

  /**
   * Create a new {@link SelfDisposableEventObserver} with an inner observer that will be called
   * when receiving the content.
   *
   * @param observer will be called with the non-handled {@link SelfDisposableEvent}
   */
  public SelfDisposableEventObserver(@NonNull Observer<T> observer) {
    Preconditions.checkNotNull(observer);
    this.observer = observer;
  }

  @Override
  public void onChanged(SelfDisposableEvent<T> selfDisposable) {
    // This check keeps the inner observer from ever receiving null. The call below marks the event
    // handled, so other wrappers of the same event skip it.
    if (!selfDisposable.isHandled()) {
      observer.onChanged(selfDisposable.getContentIfNotHandled());
    }
  }
}
