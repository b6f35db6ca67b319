/*
 * Runs an InpaintingProcessor on one dedicated worker thread and lets callers use it
 * synchronously. initialize creates the single-thread executor and queues model preloading.
 * inpaint blocks the caller until its task has run on that thread, after any work queued earlier,
 * such as the preload. close queues the processor's own close on the same thread and then shuts
 * the executor down from the GL scheduler. The wrapper must be constructed on the GL thread.
 */
package com.dravelin.quickshot.render.nn.inpainting;

import android.annotation.SuppressLint;

import com.google.common.base.Preconditions;
import com.dravelin.common.render.RenderEngine;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.opencv.core.Mat;

public class InpaintingProcessorWrapper implements Closeable
{
    public final InpaintingProcessor processor;

    public Scheduler scheduler;
    public ExecutorService executor;
    public final CompositeDisposable disposables = new CompositeDisposable();
    private volatile boolean closeRequested;

    public InpaintingProcessorWrapper(InpaintingProcessor processor)
    {
        RenderEngine.getInstance().requireOnGlThread();
        this.processor = processor;
    }

    public void initialize()
    {
        if (isInitialized()) {
            return;
        }

        // One core thread, one maximum thread and an unbounded queue: tasks run one at a time in
        // submission order, so the processor is only ever touched from this single thread.
        executor = new ThreadPoolExecutor(1, 1,
                Long.MAX_VALUE, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>());

        scheduler = Schedulers.from(executor);
        // The subscription is kept in disposables so that close can dispose it along with the
        // rest.
        disposables.add(Completable.fromAction(processor::preloadModel).subscribeOn(scheduler).subscribe());
    }

    public Mat inpaint(Mat inputImage, Mat inputMask)
    {
        Preconditions.checkState(!isClosed(), "attempted to invoke inpaint on a closed object");
        Preconditions.checkState(isInitialized(), "must be initialized before invoking inpaint");

        // blockingGet waits behind any queued preload and rethrows a processor exception to the
        // caller.
        return Single.fromCallable(() -> processor.inpaint(inputImage, inputMask))
                .subscribeOn(scheduler).blockingGet();
    }

    @SuppressLint("CheckResult")
    @Override
    public void close() {
        if (!isInitialized() || isClosed()) {
            return;
        }
        // Set before the asynchronous teardown, so isClosed is true at once: later inpaint calls
        // fail their state check and a second close returns early.
        closeRequested = true;

        Completable.fromAction(processor::close)
                .subscribeOn(scheduler)
                .observeOn(RenderEngine.getInstance().getGlScheduler())
                .subscribe(() -> {
                    scheduler.shutdown();
                    executor.shutdown();
                    disposables.dispose();
                });
    }

    public final boolean isClosed()
    {
        // Before initialize the object is neither initialized nor closed. It counts as closed
        // as soon as close has been called.
        return closeRequested || (executor != null && executor.isShutdown());
    }

    /**
     * Stays true after close, because executor is never cleared back to null.
     */
    public final boolean isInitialized()
    {
        return executor != null;
    }
}
