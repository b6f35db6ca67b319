package com.dravelin.quickshot.edit;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;

import com.dravelin.common.render.ltview.NavigationModel;
import com.dravelin.common.utils.android.lifecycle.SelfDisposableEvent;

/**
 * The editor's frame loop. The render view hands each next-frame navigation model to the editor's
 * renderer, and every editor change (new state, mask, heal stroke, pause, load) comes back as a
 * request to draw a new frame.
 */
public class RenderController {
  public final Consumer<NavigationModel> frameRenderer;
  public final LiveData<SelfDisposableEvent<Object>> renderRequests;

  public RenderController(Consumer<NavigationModel> frameRenderer,
                          LiveData<SelfDisposableEvent<Object>> renderRequests) {
    this.frameRenderer = frameRenderer;
    this.renderRequests = renderRequests;
  }

  public void onNextFrameNavigationModel(NavigationModel navigationModel) {
    frameRenderer.accept(navigationModel);
  }

  public LiveData<SelfDisposableEvent<Object>> getRenderRequests() {
    return renderRequests;
  }
}
