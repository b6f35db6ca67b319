/*
 * Shows the help screen as a vertical list of tutorial entries, where only the video of the most
 * visible entry plays. Items come from HelpViewModel and are bound by the inner adapter, and
 * attaching a row loads its video through setupVideo. updateVideoPlayback picks the video to play
 * after the first layout, whenever scrolling comes to rest, and in onStart. onResume and onPause
 * start and pause whatever video currentVideoView holds. A video error shows a dialog at most once
 * per view model.
 */
package com.dravelin.quickshot.help.view;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelin.common.utils.android.OnSingleClickListener;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.analytics.ScreenAnalyticsObserver;
import com.dravelin.quickshot.help.model.HelpItem;

import dagger.android.support.DaggerFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HelpFragment extends DaggerFragment {
    /**
     * DaggerFragment injects both fields in onAttach, before onCreate reads them.
     */
    @Inject
    public ViewModelProvider.Factory viewModelFactory;
    @Inject
    public AnalyticsEventManager analyticsEventManager;

    /**
     * Holds the video that should be playing. It stays null until updateVideoPlayback finds a
     * visible row, and while it is null playVideo and pauseVideo do nothing.
     */
    public VideoView currentVideoView = null;
    public HelpViewModel viewModel;
    public RecyclerView recyclerView;
    /**
     * Holds the list height in pixels, read once after the first layout. computeDistanceFromCenter
     * halves it to get the list's middle, and it is 0 until that layout.
     */
    public float recyclerHeight;
    public LinearLayoutManager layoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenAnalyticsObserver.observe(this, analyticsEventManager, "help");

        // The view model is scoped to this fragment, so the cached items and the pending-error
        // flag outlive configuration changes but not leaving the screen.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(HelpViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.help_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // This call must come first, because setupRecyclerView assigns recyclerView and
        // layoutManager, which all the playback code reads.
        setupRecyclerView();
        setupContactButton();
        setupToolbar(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // On a first start nothing is laid out yet, so this returns early and the global layout
        // listener does the picking. On later starts it picks again for the current scroll
        // position.
        updateVideoPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the chosen video when the screen comes back. It does nothing if no video has
        // been chosen yet.
        playVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    /**
     * Runs only once. After the first layout it picks the video, removes itself so later layouts
     * don't trigger it again, and records the list height.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener createGlobalLayoutListener() {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateVideoPlayback();
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                recyclerHeight = recyclerView.getHeight();
            }
        };
    }

    @NonNull
    public final RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Waiting for the idle state keeps the video from switching on every frame of a
                // drag or fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateVideoPlayback();
                }
            }
        };
    }

    /**
     * Returns the holder whose video is nearest the list's middle. On a tie the earlier holder
     * wins, because only a strictly smaller distance replaces it. An empty list gives null.
     */
    public final HelpItemsAdapter.HelpItemViewHolder findClosestHolder(List<HelpItemsAdapter.HelpItemViewHolder> holders) {
        HelpItemsAdapter.HelpItemViewHolder closestHolder = null;
        float distance = Float.MAX_VALUE;

        for (HelpItemsAdapter.HelpItemViewHolder holder : holders) {
            float currentDistance = computeDistanceFromCenter(holder.videoView);
            if (currentDistance < distance) {
                distance = currentDistance;
                closestHolder = holder;
            }
        }

        return closestHolder;
    }

    /**
     * Keeps every holder that shares the highest visible percent. For example, percents 40, 100
     * and 100 keep the last two. Starting at -1 lets a first holder at 0 percent still be kept.
     */
    public final List<HelpItemsAdapter.HelpItemViewHolder> filterMostVisibleHolders(List<HelpItemsAdapter.HelpItemViewHolder> holders) {
        int currentMostVisiblePercent = -1;
        List<HelpItemsAdapter.HelpItemViewHolder> newHolders = new ArrayList<>();

        for (HelpItemsAdapter.HelpItemViewHolder holder: holders) {
            int currentPercent = computeVisiblePercent(holder.videoView);
            if (currentPercent > currentMostVisiblePercent) {
                newHolders.clear();
                newHolders.add(holder);
                currentMostVisiblePercent = currentPercent;
            } else if (currentPercent == currentMostVisiblePercent) {
                newHolders.add(holder);
            }
        }

        return newHolders;
    }

    // Vertical distance between the view and the middle of the list; 0 when the view spans it.
    public final float computeDistanceFromCenter(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int[] listLocation = new int[2];
        recyclerView.getLocationInWindow(listLocation);

        // Gives the view's top relative to the list's top, with both positions taken in window
        // coordinates.
        int top = location[1] - listLocation[1];
        float bottom = top + view.getHeight();
        float center = recyclerHeight / 2;

        if (center >= top && center <= bottom) {
            return 0;
        }

        // Example: with recyclerHeight 1000 the middle is 500. A view at top 100 with height 300
        // ends at 400 and is 100 away, and a view at top 600 is also 100 away.
        return top < center ? center - bottom : top - center;
    }

    /**
     * Looks up the holder for each adapter position from the first to the last visible one. While
     * nothing is laid out, the first position is negative and an empty list is returned.
     */
    public final List<HelpItemsAdapter.HelpItemViewHolder> getVisibleHolders() {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();

        List<HelpItemsAdapter.HelpItemViewHolder> ans = new ArrayList<>();

        if (firstVisible < 0) {
            return ans;
        }

        for (int i = firstVisible; i <= lastVisible; i++) {
            ans.add((HelpItemsAdapter.HelpItemViewHolder) recyclerView.findViewHolderForAdapterPosition(i));
        }

        return ans;
    }

    /**
     * Returns how much of the view's height is on screen, from 0 to 100, with the division
     * truncating. getLocalVisibleRect gives the visible part in the view's own coordinates.
     * Example with height 400: a top of 100 gives 300*100/400 = 75, and a top of 0 with a bottom
     * of 200 gives 50.
     */
    public final int computeVisiblePercent(View view) {
        int totalHeight = view.getHeight();
        Rect visibleRect = new Rect();
        boolean visible = view.getLocalVisibleRect(visibleRect);

        if (!visible) {
            return 0;
        } else if (visibleRect.top > 0) {
            return (totalHeight - visibleRect.top) * 100 / totalHeight;
        } else if (visibleRect.bottom > 0) {
            return visibleRect.bottom * 100 / totalHeight;
        }

        return 100;
    }

    public final void setupContactButton() {
        // Each press logs help_contact_us and asks the view model to start the feedback mail from
        // the clicked view's context.
        getView().findViewById(R.id.contact_button).setOnClickListener(
                OnSingleClickListener.create(view -> {
                    analyticsEventManager.logButtonPressed("help_contact_us");
                    viewModel.sendFeedbackMail(view.getContext());
                }));
    }

    public final void setupRecyclerView() {
        recyclerView = getView().findViewById(R.id.help_recycler_view);
        // Marks the list's own size as unaffected by content changes, so RecyclerView can skip
        // relayout of the list itself when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new HelpItemsAdapter(viewModel.getHelpItems()));

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // A caller can pass HELP_ITEM_ID to open the screen at one entry. The first item with a
        // matching id is scrolled to, and an id with no match leaves the list at the top.
        Bundle bundle = getArguments();

        if (bundle != null && bundle.containsKey("HELP_ITEM_ID")) {
            int itemId = bundle.getInt("HELP_ITEM_ID");
            for (int i = 0; i < viewModel.getHelpItems().size(); i++) {
                if (viewModel.getHelpItems().get(i).getId() == itemId) {
                    recyclerView.scrollToPosition(i);
                    break;
                }
            }
        }

        // Playback is picked only once the list has children, which is what the global layout
        // listener waits for. The scroll listener picks again after each scroll ends.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(createGlobalLayoutListener());
        recyclerView.addOnScrollListener(createScrollListener());
    }

    public final void setupToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.help_toolbar);
        View cancelButton = toolbar.findViewById(R.id.topbar_cancel_button);
        // The top bar's cancel button acts like the system back press.
        cancelButton.setOnClickListener(OnSingleClickListener.create(
                view1 -> getActivity().onBackPressed()));
        TextView title = toolbar.findViewById(R.id.topbar_text);
        title.setText(R.string.help_topbar_title);

        // The host activity must be an AppCompatActivity for this cast to succeed.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
    }

    public final void pauseVideo() {
        if (currentVideoView != null) {
            currentVideoView.pause();
        }
    }

    public final void playVideo() {
        if (currentVideoView == null)
            return;

        currentVideoView.start();
    }

    // Plays the most visible video; ties go to the one closest to the middle of the list.
    public final void updateVideoPlayback() {
        List<HelpItemsAdapter.HelpItemViewHolder> visibleHolders = getVisibleHolders();

        // When nothing is laid out, the current video is left exactly as it is.
        if (visibleHolders == null || visibleHolders.size() == 0) {
            return;
        }

        List<HelpItemsAdapter.HelpItemViewHolder> mostVisibleHolders =
                filterMostVisibleHolders(visibleHolders);

        // A single winner plays. A tie in visible percent is settled by findClosestHolder.
        VideoView videoView = mostVisibleHolders.size() == 1 ?
                mostVisibleHolders.get(0).videoView : findClosestHolder(mostVisibleHolders).videoView;

        // This is true only when a different video replaces an existing one. The old video is
        // paused first so that two videos never play at once.
        boolean newVideoView = videoView != currentVideoView & currentVideoView != null;

        if (newVideoView && currentVideoView.isPlaying()) {
            currentVideoView.pause();
        }

        currentVideoView = videoView;

        // Also restarts the same video when it was already the current one.
        playVideo();
    }

    /**
     * This is an inner class so that bind can use the fragment's getString and the attach hook can
     * call setupVideo.
     */
    public class HelpItemsAdapter extends RecyclerView.Adapter<HelpItemsAdapter.HelpItemViewHolder> {
        public List<HelpItem> items;

        public class HelpItemViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView bodyView;
            public VideoView videoView;
            public ImageView thumbnailView;
            public ProgressBar loadingProgressBar;

            /**
             * Set by bind and read by setupVideo when the row attaches, so a row's address is in
             * place before its video loads.
             */
            public Uri videoUri;

            public HelpItemViewHolder(View view) {
                super(view);

                titleView = view.findViewById(R.id.help_item_title);
                bodyView = view.findViewById(R.id.help_item_body);
                videoView = view.findViewById(R.id.help_video_view);
                thumbnailView = view.findViewById(R.id.help_thumbnail_view);
                loadingProgressBar = view.findViewById(R.id.help_item_loading_progress_bar);
                // Layers this row's video surface above ordinary SurfaceViews in the same window.
                videoView.setZOrderMediaOverlay(true);
            }

            public void bind(int pos) {
                HelpItem item = items.get(pos);

                videoUri = item.getVideoUri();
                titleView.setText(getString(item.getTitle()));
                bodyView.setText(getString(item.getBody()));
                thumbnailView.setImageResource(item.getThumbnail());
            }
        }

        public HelpItemsAdapter(List<HelpItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull HelpItemViewHolder holder, int position) {
            holder.bind(position);
        }

        @NonNull
        @Override
        public HelpItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.help_item, parent, false);
            return new HelpItemViewHolder(view);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull HelpItemViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Each attach loads the row's video from its address again, so a row scrolled back
            // into view starts loading from scratch.
            setupVideo(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull HelpItemViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Shows the thumbnail again, so a reattached row is covered until its first video
            // frame renders.
            holder.thumbnailView.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * From API level 26 the video plays without requesting audio focus. The thumbnail and progress
     * bar are hidden only once the first frame renders.
     */
    public final void setupVideo(HelpItemsAdapter.HelpItemViewHolder holder) {
        VideoView videoView = holder.videoView;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }

        videoView.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // Looping is turned on when rendering starts, so the video repeats for as long as
                // it stays current.
                mp.setLooping(true);
                holder.thumbnailView.setVisibility(View.GONE);
                holder.loadingProgressBar.setVisibility(View.GONE);
            }
            // Returning false leaves the info unhandled, so default handling still runs.
            return false;
        });

        videoView.setOnErrorListener((mp, what, extra) -> {
            showNetworkErrorDialog();
            holder.loadingProgressBar.setVisibility(View.GONE);
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            return true;
        });

        videoView.setVideoURI(holder.videoUri);
        videoView.seekTo(1);
    }

    public final void showNetworkErrorDialog() {
        // The flag lives in the view model and starts true, so only the first error per view model
        // opens a dialog. Later errors only hide that row's progress bar.
        if (viewModel.isNetworkErrorPending()) {
            viewModel.setNetworkErrorPending(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getString(R.string.subscription_network_error));
            builder.setPositiveButton(getString(R.string.error_dialog_ok_btn),
                    (dialog, i) -> dialog.dismiss());

            builder.show();
        }
    }
}
