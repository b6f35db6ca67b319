// Stand-in for androidx.lifecycle.LiveDataReactiveStreams (artifact lifecycle-reactivestreams),
// which the registry does not serve: a LiveData that shows what a Reactive Streams Publisher emits.
package androidx.lifecycle;

import androidx.arch.core.executor.ArchTaskExecutor;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicReference;

public final class LiveDataReactiveStreams {

  private LiveDataReactiveStreams() {
  }

  /**
   * A LiveData that subscribes to the publisher while it has active observers and takes each item
   * as its value; it cancels when the last observer goes. An error from the publisher is thrown on
   * the main thread: publishers must turn errors into values themselves.
   */
  public static <T> LiveData<T> fromPublisher(Publisher<T> publisher) {
    return new PublisherLiveData<>(publisher);
  }

  private static final class PublisherLiveData<T> extends LiveData<T> {
    private final Publisher<T> publisher;
    private final AtomicReference<ValueSubscriber> subscriber = new AtomicReference<>();

    PublisherLiveData(Publisher<T> publisher) {
      this.publisher = publisher;
    }

    @Override
    protected void onActive() {
      super.onActive();
      ValueSubscriber valueSubscriber = new ValueSubscriber();
      subscriber.set(valueSubscriber);
      publisher.subscribe(valueSubscriber);
    }

    @Override
    protected void onInactive() {
      super.onInactive();
      ValueSubscriber valueSubscriber = subscriber.getAndSet(null);
      if (valueSubscriber != null) {
        valueSubscriber.cancel();
      }
    }

    private final class ValueSubscriber extends AtomicReference<Subscription>
        implements Subscriber<T> {
      private volatile boolean cancelled;

      @Override
      public void onSubscribe(Subscription subscription) {
        if (!compareAndSet(null, subscription)) {
          subscription.cancel();
        } else if (cancelled) {
          cancel();
        } else {
          subscription.request(Long.MAX_VALUE);
        }
      }

      @Override
      public void onNext(T item) {
        postValue(item);
      }

      @Override
      public void onError(Throwable error) {
        subscriber.compareAndSet(this, null);
        ArchTaskExecutor.getInstance().executeOnMainThread(() -> {
          throw new RuntimeException("LiveData does not handle errors. Errors from publishers "
              + "should be handled upstream and propagated as state", error);
        });
      }

      @Override
      public void onComplete() {
        subscriber.compareAndSet(this, null);
      }

      void cancel() {
        cancelled = true;
        Subscription subscription = getAndSet(null);
        if (subscription != null) {
          subscription.cancel();
        }
      }
    }
  }
}
