// Stand-in for the maker's renderer (com.dravelin.common.render.ltview.RenderView), which is not in
// the project. The real view is a GL surface that also pans and zooms its content. This one is a
// plain View: requestRender() runs the draw delegate with the next frame's navigation model on the
// RenderEngine's GL thread (where the engine's other work runs); touches go to the feature touch
// delegate. It does no panning or zooming of its own, so the navigation mode is only kept.
// The navigation model's viewport and visible rects follow the view's size.
package com.dravelin.common.render.ltview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dravelin.common.render.RenderEngine;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public class RenderView extends View {

  /** Draws a frame. */
  public interface DrawDelegate {
    void onNextFrame(NavigationModel navigationModel);
  }

  private final Subject<NavigationModel> currentModels =
      BehaviorSubject.<NavigationModel>create().toSerialized();
  @Nullable private volatile DrawDelegate drawDelegate;
  @Nullable private View.OnTouchListener featureTouchDelegate;
  private volatile NavigationMode navigationMode = NavigationMode.FULL;
  private volatile NavigationModel nextFrameModel = new NavigationModel();
  private volatile NavigationModel currentFrameModel = new NavigationModel();

  public RenderView(Context context) {
    super(context);
  }

  public RenderView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public void setDrawDelegate(DrawDelegate drawDelegate) {
    this.drawDelegate = drawDelegate;
  }

  public void setNavigationMode(NavigationMode navigationMode) {
    this.navigationMode = navigationMode;
  }

  /** Touches go to this delegate first. */
  public void setFeatureTouchDelegate(View.OnTouchListener featureTouchDelegate) {
    this.featureTouchDelegate = featureTouchDelegate;
  }

  public NavigationModel getNextFrameNavigationModel() {
    return nextFrameModel;
  }

  public void setNextFrameNavigationModel(NavigationModel navigationModel) {
    nextFrameModel = navigationModel;
  }

  /** The model of the last frame drawn, or last made current by updateNavigationModel(). */
  public NavigationModel getCurrentFrameNavigationModel() {
    return currentFrameModel;
  }

  /** Makes the next frame's model the current one now, without drawing. */
  public void updateNavigationModel() {
    makeCurrent(nextFrameModel);
  }

  /** Each change of the current model; the latest one first. */
  public Observable<NavigationModel> getCurrentNavigationModelObservable() {
    return currentModels.hide();
  }

  /** Draws a frame with the next frame's model, on the GL thread. */
  public void requestRender() {
    RenderEngine.getInstance().post(() -> {
      NavigationModel model = nextFrameModel;
      makeCurrent(model);
      DrawDelegate delegate = drawDelegate;
      if (delegate != null) {
        delegate.onNextFrame(model);
      }
    });
  }

  private synchronized void makeCurrent(NavigationModel model) {
    boolean changed = !model.equals(currentFrameModel);
    currentFrameModel = model;
    if (changed) {
      currentModels.onNext(model);
    }
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    RectF bounds = new RectF(0, 0, width, height);
    nextFrameModel = nextFrameModel.setViewportRect(bounds).setVisibleContentRect(bounds);
    updateNavigationModel();
    requestRender();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    View.OnTouchListener delegate = featureTouchDelegate;
    return delegate != null && delegate.onTouch(this, event);
  }
}
