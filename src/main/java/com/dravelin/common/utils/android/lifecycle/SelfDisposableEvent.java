package com.dravelin.common.utils.android.lifecycle;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;

import javax.annotation.Nullable;

/**
 * A wrapper class to be used by {@link SelfDisposableEventObserver}.
 *
 * This class is an observable that allow observation of the content only once. After the content
 * was observed the class "disposes" its self making it not observable.
 */
public class SelfDisposableEvent<T> {

    public boolean handled = false;

    public final T content;

    public SelfDisposableEvent(@NonNull T content) {
        // Null content is rejected, so a null from getContentIfNotHandled always means the event
        // was already handled.
        Preconditions.checkNotNull(content);
        this.content = content;
    }

    /**
     * Returns the content and prevents its use (a.k.a Self-Dispose).
     */
    @Nullable
    public T getContentIfNotHandled() {
        // The flag is set even on the first call, so only the first caller ever receives the
        // content and every later call returns null.
        T result = handled ? null : content;
        handled = true;
        return result;
    }

    /**
     * Returns true if the content was handled (a.k.a already disposed).
     */
    public boolean isHandled() {
        return handled;
    }

    /**
     * Returns the content even if we are self-disposed (a.k.a handled).
     */
    @NonNull
    public T peekContent() {
        return content;
    }
}
