/*
 * Full-screen dialog fragment that shows a title, HTML text, an optional thumbnail or looping
 * video and up to two buttons, all driven by a parcelable model passed through newInstance and
 * read back in onCreate. onCreateDialog inflates the layout and bindViews wires the views from
 * that model; onStart prepares the video and slides the content in, and playback begins only when
 * that animation ends. A shared videoRendering flag lets the Glide thumbnail callback and the
 * video info listener agree on which one hides the loading spinner. While the dialog is started,
 * closing by the cancel button, back press, a tap on the container or a default button listener
 * slides the content out first, then notifies dismissListener.
 */
package com.dravelin.quickshot.whatsNew;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.text.HtmlCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.button.MaterialButton;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.dravelin.common.utils.android.IntentUtils;
import com.dravelin.common.utils.ui.AnimationExt;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.analytics.ScreenAnalyticsObserver;

import dagger.android.support.DaggerAppCompatDialogFragment;

import io.reactivex.annotations.NonNull;

import javax.inject.Inject;

/**
 * Shows important updates to the users.
 * The update may include text and visual elements (video/photo) and may contain one or two action
 * buttons leading to different web pages. Usually takes full screen space.
 */
public class WhatsNewDialog extends DaggerAppCompatDialogFragment {
  private static final String WHATS_NEW_MODEL_KEY = "whats_new_model_key";

  // Opens the given url when the button is clicked.
  public static OnClickListener createUrlClickListener(@NonNull Context context,
                                                       @NonNull String url) {
    // The application context is captured rather than the given one, so the returned listener
    // keeps no reference to the caller's context; it opens the URL and does not dismiss the
    // dialog.
    Context applicationContext = context.getApplicationContext();
    return dialog -> IntentUtils.openUrl(applicationContext, url);
  }

  /**
   * The model travels in the fragment arguments, so it comes back with the fragment after
   * recreation; onCreate throws if it is absent.
   */
  public static WhatsNewDialog newInstance(WhatsNewUiModel uiModel) {
    Bundle args = new Bundle();
    args.putParcelable(WHATS_NEW_MODEL_KEY, uiModel);
    WhatsNewDialog dialog = new WhatsNewDialog();
    dialog.setArguments(args);
    return dialog;
  }

  /**
   * Becomes true once the video shows its first frame and is cleared by setupVideo on every start;
   * while it is false and a video exists, the thumbnail callback leaves the spinner for the
   * video's info listener to hide.
   */
  public boolean videoRendering = false;

  public interface OnDismissListener {
    void onDismiss();
  }

  public interface OnClickListener {
    void onClick(WhatsNewDialog whatsNewDialog);
  }

  /** Notified when the dialog is dismissed. */
  @Nullable
  public OnDismissListener dismissListener;

  /**
   * Both defaults just dismiss; the bind methods replace them with URL openers when the model has
   * a URL for that button.
   */
  public OnClickListener primaryClickListener = dialog -> dismiss();
  public OnClickListener secondaryClickListener = dialog -> dismiss();

  public MaterialButton primaryButton;
  public MaterialButton secondaryButton;

  public TextView titleText;
  public TextView contentText;

  public ImageView videoThumb;
  public VideoView videoView;
  public View contentContainer;
  public View background;
  public View loadingProgressBar;
  public ViewGroup container;

  /**
   * True from the start of the slide-in until it ends, so onResume does not start the video while
   * the content is still moving; the animation's end callback starts it instead.
   */
  public boolean isAnimatingIn = false;

  /**
   * Set in onCreate; every bind method and hasVideo dereference it, so they must run after
   * onCreate, as onCreateDialog does.
   */
  public WhatsNewUiModel uiModel;

  @Inject public AnalyticsEventManager analyticsEventManager;
  
  /**
   * The click handler reads the field at click time, so a later assignment also takes effect. If
   * this is called before the views are bound, the listener is only stored and bindPrimaryButton
   * wires it. The click event is reported only when both the event name and the content name
   * are non-empty.
   */
  public void setPrimaryClickListener(@NonNull OnClickListener listener) {
    primaryClickListener = listener;
    if (primaryButton != null) {
      primaryButton.setOnClickListener(view -> {
        if (!Strings.isNullOrEmpty(uiModel.primaryEventName())
            && !Strings.isNullOrEmpty(uiModel.contentName())) {
          analyticsEventManager.reportWhatsNewButtonClicked(uiModel.contentName(),
              uiModel.primaryEventName(), uiModel.presentationId());
        }
        primaryClickListener.onClick(WhatsNewDialog.this);
      });
    }
  }

  /**
   * Same as setPrimaryClickListener for the second button, reporting the secondary event name
   * under the same non-empty rule.
   */
  public void setSecondaryClickListener(@NonNull OnClickListener listener) {
    secondaryClickListener = listener;
    if (secondaryButton != null) {
      secondaryButton.setOnClickListener(view -> {
        if (!Strings.isNullOrEmpty(uiModel.secondaryEventName())
            && !Strings.isNullOrEmpty(uiModel.contentName())) {
          analyticsEventManager.reportWhatsNewButtonClicked(uiModel.contentName(),
              uiModel.secondaryEventName(), uiModel.presentationId());
        }
        secondaryClickListener.onClick(WhatsNewDialog.this);
      });
    }
  }

  public final void bindLoadingBar(View rootView) {
    loadingProgressBar = rootView.findViewById(R.id.whats_new_dialog_loading_progress_bar);
    // The spinner starts visible and is hidden by the thumbnail, video info or error callbacks; it
    // must be bound before bindVideoThumb, which may use it at once.
    loadingProgressBar.setVisibility(View.VISIBLE);
  }

  public final void bindPrimaryButton(View rootView) {
    primaryButton = rootView.findViewById(R.id.whats_new_dialog_btn1);
    // A button with no text is hidden and gets no click handler, even if the model has a URL or
    // icon for it.
    if (!uiModel.hasPrimaryButton()) {
      primaryButton.setVisibility(View.GONE);
      return;
    }

    if (uiModel.primaryText() != null) {
      primaryButton.setText(uiModel.primaryText());
    }
    if (uiModel.iconResId() != null) {
      primaryButton.setIconResource(uiModel.iconResId());
    }

    // With a URL the button only opens it and no longer dismisses; without one, re-setting the
    // current listener wires the button now that primaryButton is bound, keeping any listener set
    // earlier.
    if (uiModel.primaryUrl() != null) {
      setPrimaryClickListener(createUrlClickListener(getContext(),
                                                     uiModel.primaryUrl()));
    } else {
      setPrimaryClickListener(primaryClickListener);
    }
  }

  public final void bindSecondaryButton(View rootView) {
    secondaryButton = rootView.findViewById(R.id.whats_new_dialog_btn2);
    if (!uiModel.hasSecondaryButton()) {
      secondaryButton.setVisibility(View.GONE);
      return;
    }

    if (uiModel.secondaryText() != null) {
      secondaryButton.setText(uiModel.secondaryText());
    }
    if (uiModel.secondaryIconResId() != null) {
      secondaryButton.setIconResource(uiModel.secondaryIconResId());
    }

    if (uiModel.secondaryUrl() != null) {
      setSecondaryClickListener(createUrlClickListener(getContext(),
                                                       uiModel.secondaryUrl()));
    } else {
      setSecondaryClickListener(secondaryClickListener);
    }
  }


  public final void bindButtons(View rootView) {
    bindPrimaryButton(rootView);
    bindSecondaryButton(rootView);
  }

  public final void bindCancelButton(View rootView) {
    rootView.findViewById(R.id.whats_new_dialog_cancel_button).
        setOnClickListener(view -> {
          dismiss();
        });
  }

  public final void bindViews(View rootView) {
    // Taps on the root view dismiss only while the dialog is cancelable.
    rootView.setOnClickListener(view -> {
      if (isCancelable()) {
        dismiss();
      }
    });

    contentContainer = rootView.findViewById(R.id.dialog_content_container);
    background = rootView.findViewById(R.id.whats_new_dialog_background);

    // The loading bar is bound before the thumbnail, whose setup may hide it immediately; the
    // video view is bound here but only given its URI later in onStart.
    bindTitle(rootView);
    bindContentText(rootView);
    bindLoadingBar(rootView);
    bindVideoThumb(rootView);
    bindVideoView(rootView);
    bindButtons(rootView);
    bindCancelButton(rootView);
  }

  // TODO: consider using an exception handler for video playback errors instead of the next
  // method.
  public final void showNetworkErrorDialog() {
    // Builds a plain alert with the network error message and one OK button that closes only the
    // alert, not this dialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setMessage(getString(R.string.subscription_network_error));
    builder.setPositiveButton(getString(R.string.error_dialog_ok_btn),
        (di, which) -> di.dismiss());

    builder.show();
  }

  public final void bindVideoThumb(View rootView) {
    videoThumb = rootView.findViewById(R.id.whats_new_dialog_video_thumb);
    // Without a thumbnail nothing is loaded and the thumb view keeps its layout visibility. The
    // spinner is then hidden by the video, or at once when there is no video.
    if (uiModel.thumbnailUri() == null ||
        Strings.isNullOrEmpty(uiModel.thumbnailUri().toString())) {
      if (!hasVideo()) {
        loadingProgressBar.setVisibility(View.GONE);
      }
      return;
    }

    RequestBuilder<Drawable> builder = Glide.with(this).load(uiModel.thumbnailUri());

    builder.listener(new RequestListener<Drawable>() {
      @Override
      public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model,
                                  Target<Drawable> target, boolean isFirstResource) {
        // With no video, or with video frames already showing, nothing else will hide the spinner,
        // so it is hidden here; the error alert is shown either way. Returning false lets Glide
        // carry on with its own failure handling of the target.
        if (!hasVideo() || videoRendering) {
          loadingProgressBar.setVisibility(View.GONE);
        }
        showNetworkErrorDialog();
        return false;
      }

      @Override
      public boolean onResourceReady(Drawable resource, Object model,
                                     Target<Drawable> target, DataSource dataSource,
                                     boolean isFirstResource) {
        // if video is present it will setup event listeners for hiding the progress bar
        if (hasVideo() && !videoRendering) {
          // Returning false in both branches lets Glide put the drawable into the thumb view as
          // usual.
          return false;
        }

        // Reached with no video, or once video frames already show, so nothing else is left to
        // hide the spinner.
        loadingProgressBar.setVisibility(View.GONE);
        return false;
      }
    });

    builder.into(videoThumb);
    // The thumb view is made visible before the image arrives, so it covers the video area until
    // the first frame renders.
    videoThumb.setVisibility(View.VISIBLE);
  }

  public final void bindContentText(View rootView) {
    contentText = rootView.findViewById(R.id.whats_new_dialog_content_text);
    // contentHtml is rendered as HTML, so markup in it shows as styled text; legacy mode separates
    // block-level elements with blank lines.
    contentText.setText(HtmlCompat.fromHtml(uiModel.contentHtml(),
                                                                     HtmlCompat.FROM_HTML_MODE_LEGACY));
  }

  public final void bindTitle(View rootView) {
    titleText = rootView.findViewById(R.id.whats_new_dialog_title);
    titleText.setText(uiModel.title());
  }

  public final void bindVideoView(View rootView) {
    videoView = rootView.findViewById(R.id.whats_new_dialog_video_view);
    // The video stays hidden until playVideo; media overlay ordering places its surface above
    // other surface views in the window while keeping it behind the window itself.
    videoView.setVisibility(View.GONE);
    videoView.setZOrderMediaOverlay(true);
  }

  @Override
  public void dismiss() {
    // Before start or after stop there is nothing on screen to animate, so the dialog closes at
    // once.
    if (!isStarted()) {
      super.dismiss();
      return;
    }

    // Pausing behind the visible thumbnail freezes the picture while the content slides down;
    // super.dismiss runs only when the slide-out ends.
    if (hasVideo()) {
      showThumbnail();
    }
    animateOut(() -> super.dismiss());
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The full-screen theme and back handling live on the dialog itself; the layout is inflated
    // and bound here, before onStart runs the entry animation.
    AppCompatDialog dialog = new AppCompatDialog(getContext(),
                                                 R.style.AppTheme_FullScreenDialog) {
      @Override
      public void onBackPressed() {
        // This mirrors dismiss(): back is handled immediately when not started, and after the exit
        // animation otherwise; a non-cancelable dialog ignores it once started.
        if (!isStarted()) {
          super.onBackPressed();
          return;
        }
        if (!WhatsNewDialog.this.isCancelable()) {
          return;
        }

        if (hasVideo()) {
          showThumbnail();
        }
        animateOut(() -> super.onBackPressed());
      }
    };

    dialog.setContentView(R.layout.whats_new_dialog_fragment);
    container = dialog.findViewById(R.id.whats_new_dialog_container);
    bindViews(container);

    return dialog;
  }

  public final void animateOut(Runnable onComplete) {
    runAnimations(new Pair<>(R.anim.slide_down, R.anim.fade_out), onComplete);
  }

  public final void animateIn(Runnable onComplete) {
    isAnimatingIn = true;
    runAnimations(new Pair<>(R.anim.slide_up, R.anim.fade_in), () -> {
      isAnimatingIn = false;
      onComplete.run();
    });
  }

  /**
   * Only the content animation carries onComplete, so the callback fires when it ends whatever the
   * background animation's length. fillAfter keeps the background in its end state, for instance
   * faded out, instead of snapping back while the dialog closes.
   */
  public final void runAnimations(Pair<Integer, Integer> contentAndBg, Runnable onComplete) {
    Animation animation = AnimationUtils.loadAnimation(getContext(),
                                                                             contentAndBg.first);
    AnimationExt.setOnAnimationEndRunnable(animation, onComplete);
    contentContainer.startAnimation(animation);

    Animation animationBg = AnimationUtils.loadAnimation(getContext(),
                                                                               contentAndBg.second);
    animationBg.setFillAfter(true);
    background.startAnimation(animationBg);
  }

  /**
   * Shows the thumbnail over the video and parks playback paused at 1 ms, so a later playVideo
   * restarts from the beginning.
   */
  public final void showThumbnail() {
    videoThumb.setVisibility(View.VISIBLE);
    videoView.seekTo(1);
    videoView.pause();
  }

  public final void playVideo() {
    // seekTo(1) rewinds to 1 ms before starting, so each call plays from the start; with the
    // completion listener set in setupVideo this makes the video loop.
    videoView.setVisibility(View.VISIBLE);
    videoView.seekTo(1);
    videoView.start();
  }

  @Override
  public void onResume() {
    super.onResume();

    // While the slide-in from onStart is still running the animation end starts the video; a later
    // resume without a stop plays it from here.
    if (!isAnimatingIn && hasVideo()) {
      playVideo();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // Pausing also covers the video with its thumbnail, so a frozen frame is not left on screen.
    if (hasVideo()) {
      showThumbnail();
    }
  }

  public final boolean hasVideo() {
    // Only a null URI means no video; an empty URI still counts as one, unlike the thumbnail
    // check.
    return uiModel.videoUri() != null;
  }

  public final void setupVideo() {
    // Runs on every start: the flag is cleared so the spinner logic waits for a fresh first frame,
    // and the listeners are set again on the same view.
    videoRendering = false;
    videoView.setOnCompletionListener(mp -> playVideo());
    videoView.setOnInfoListener((mp, what, extra) -> {
      // The first rendered frame hides the thumbnail and the spinner; returning false reports the
      // info event as not handled here.
      if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
        videoThumb.setVisibility(View.GONE);
        videoRendering = true;

        // hide the loader in case the video is played
        loadingProgressBar.setVisibility(View.GONE);
      }

      return false;
    });

    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(MediaPlayer mp, int what, int extra) {
        loadingProgressBar.setVisibility(View.GONE);
        showNetworkErrorDialog();

        // Returning true marks the error handled, so the completion listener, which would restart
        // playback through playVideo, is not called.
        return true;
      }
    });

    videoView.setVideoURI(uiModel.videoUri());
    // Seeking to 1 ms right after setting the URI positions playback at the start before playVideo
    // runs.
    videoView.seekTo(1);
  }


  @Override
  public void onStart() {
    super.onStart();

    if (hasVideo()) {
      setupVideo();
    }
    // The video starts only when the slide-in ends and only if the dialog is still started, since
    // it may have been stopped during the animation.
    animateIn(() -> {
      if (isStarted() && hasVideo()) {
        playVideo();
      }
    });
  }

  public final boolean isStarted() {
    // True in the STARTED and RESUMED states; dismiss and the back handler use it to decide
    // whether to animate.
    return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A missing argument bundle or model throws NullPointerException here, before any view is
    // bound.
    Preconditions.checkNotNull(getArguments());
    Preconditions.checkNotNull(getArguments().get(WHATS_NEW_MODEL_KEY));
    uiModel = getArguments().getParcelable(WHATS_NEW_MODEL_KEY);

    // Screen analytics are registered under the fixed name whats_new.
    ScreenAnalyticsObserver.observe(this, analyticsEventManager,
                                           "whats_new");

    // The shown event is reported only with a non-empty content name, the same rule used for
    // button clicks.
    if (!Strings.isNullOrEmpty(uiModel.contentName())) {
      analyticsEventManager.reportWhatsNewShown(uiModel.contentName(),
          uiModel.dialogType(), uiModel.source(), uiModel.presentationId());
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Runs after the platform dismissal, whichever path closed the dialog; the listener is
    // optional.
    if (dismissListener != null) {
      dismissListener.onDismiss();
    }
  }

}
