// Stand-in for the maker's renderer (com.dravelin.common.render.RenderEngine), which is not in the
// project. The real engine owns an EGL context on a GL thread. This one has no GL context: textures
// live in memory (see gpu.Texture), so any thread may use them. It keeps one "GL thread" (a
// single-thread executor) for the work callers post or schedule there, and describes a plain
// device.
package com.dravelin.common.render;

import com.dravelin.common.render.gpu.GpuDeviceInfo;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RenderEngine {
  private static final int MAX_TEXTURE_SIZE = 4096;

  private static final RenderEngine INSTANCE = new RenderEngine();

  private final ExecutorService glThread = Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable, "GL thread");
    thread.setDaemon(true);
    return thread;
  });
  private final Scheduler scheduler = Schedulers.from(glThread);
  private final GpuDeviceInfo deviceInfo = new GpuDeviceInfo("stand-in renderer", "none",
      MAX_TEXTURE_SIZE, MAX_TEXTURE_SIZE, MAX_TEXTURE_SIZE, MAX_TEXTURE_SIZE * MAX_TEXTURE_SIZE);

  private RenderEngine() {
  }

  public static RenderEngine getInstance() {
    return INSTANCE;
  }

  /** There is no GL context to make current. */
  public void ensureContext() {
  }

  /** Passes on any thread: the stand-in's textures are plain memory. */
  public void assertOnGlThread() {
  }

  public void requireOnGlThread() {
    assertOnGlThread();
  }

  /** Runs the runnable on the GL thread, after what was posted before it. */
  public void post(Runnable runnable) {
    glThread.execute(runnable);
  }

  /** Scheduler of the GL thread. */
  public Scheduler getScheduler() {
    return scheduler;
  }

  public Scheduler getGlScheduler() {
    return getScheduler();
  }

  public GpuDeviceInfo getCapabilities() {
    return deviceInfo;
  }

  public GpuDeviceInfo getGpuDeviceInfo() {
    return deviceInfo;
  }

  /** The device info as a future, for callers that wait for the GL thread to report it. */
  public ListenableFuture<GpuDeviceInfo> getGpuDeviceInfoAsync() {
    return Futures.immediateFuture(deviceInfo);
  }
}
