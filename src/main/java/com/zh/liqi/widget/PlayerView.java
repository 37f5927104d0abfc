/*
 * Combines a VideoView with overlay controls built in code and keeps them in step with playback.
 * The play/pause button, seek bar drags, back taps and completion all go through start, pause,
 * seekTo and updateProgress, which refresh the icon, the seek bar and the time labels. While the
 * video plays, a Runnable on the main-thread handler refreshes the progress and notifies the
 * listener every second, and it stops rescheduling once playback stops. Start, pause, completion
 * and destroy cancel it first, so at most one copy is queued. An optional lifecycle observer
 * pauses and resumes playback with the owner.
 */
package com.zh.liqi.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zh.liqi.R;

import java.util.Locale;

/**
 * Video player view built on {@link VideoView}: a top bar with back button and title, and a bottom
 * bar with play/pause and (optionally) the progress. It pauses, resumes and releases with the
 * lifecycle owner it is given.
 */
public class PlayerView extends FrameLayout {

    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final VideoView videoView;
    private final TextView titleView;
    private final ImageView playButton;
    private final TextView positionView;
    private final SeekBar seekBar;
    private final TextView durationView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PlayerListener listener;
    /**
     * Set by the first start after a source change, so onPlayStart fires once per source rather
     * than on every resume or button tap.
     */
    private boolean startReported;
    /**
     * Records whether the video was playing when the owner paused. ON_RESUME uses it, so a video
     * the user had paused stays paused.
     */
    private boolean playingBeforePause;

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (listener != null) {
                listener.onPlayProgress(PlayerView.this);
            }
            // Reschedules only while the video plays, so after a pause or the end the loop stops
            // by itself.
            if (videoView.isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        // Twelve dp converted to pixels, for example 24 px at xhdpi, where the density is 2.0.
        int padding = dp(12);

        videoView = new VideoView(context);
        // Added first so that the two bars added later draw above the video.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setPadding(padding, padding, padding, padding);
        ImageView backButton = new ImageView(context);
        backButton.setImageResource(R.drawable.abc_ic_ab_back_material);
        backButton.setColorFilter(Color.WHITE);
        backButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickBack(this);
            }
        });
        topBar.addView(backButton, new LinearLayout.LayoutParams(dp(24), dp(24)));
        titleView = whiteText(context);
        titleView.setPadding(padding, 0, 0, 0);
        titleView.setSingleLine(true);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(padding, padding, padding, padding);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        // Toggles by the player's own state rather than by the icon, so a tap does the right thing
        // even after the lifecycle observer has paused playback.
        playButton.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        bottomBar.addView(playButton, new LinearLayout.LayoutParams(dp(32), dp(32)));
        positionView = whiteText(context);
        positionView.setPadding(padding, 0, padding, 0);
        bottomBar.addView(positionView);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek. Otherwise the progress that updateProgress sets on every
                // tick would seek the player back to where it already is.
                if (fromUser) {
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        durationView = whiteText(context);
        durationView.setPadding(padding, 0, 0, 0);
        bottomBar.addView(durationView);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Once the source is prepared and its duration is known, fills in the duration label and
        // the seek bar maximum.
        videoView.setOnPreparedListener(player -> updateProgress());
        videoView.setOnCompletionListener(player -> {
            // Stops the loop at once. The labels then show the final position and the button shows
            // the play icon again.
            handler.removeCallbacks(progressUpdate);
            playButton.setImageResource(android.R.drawable.ic_media_play);
            updateProgress();
            if (listener != null) {
                listener.onPlayEnd(this);
            }
        });
    }

    /**
     * Pauses in ON_PAUSE, resumes in ON_RESUME when it was playing, releases in ON_DESTROY.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_PAUSE) {
                    // Read before pausing, because pause changes isPlaying.
                    playingBeforePause = videoView.isPlaying();
                    if (playingBeforePause) {
                        pause();
                    }
                } else if (event == Lifecycle.Event.ON_RESUME) {
                    if (playingBeforePause) {
                        start();
                    }
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    handler.removeCallbacks(progressUpdate);
                    // Releases the player. The observer then removes itself, so the owner no
                    // longer holds a reference to this view.
                    videoView.stopPlayback();
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    public void setOnPlayListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setVideoTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Sets the file path or URL to play; the next {@link #start()} reports the start again.
     */
    public void setVideoSource(String path) {
        // Cleared here so that a new source gets its own onPlayStart.
        startReported = false;
        videoView.setVideoPath(path);
    }

    /**
     * Shows or hides the position, seek bar and duration.
     */
    public void setShowProgress(boolean show) {
        int visibility = show ? VISIBLE : GONE;
        positionView.setVisibility(visibility);
        seekBar.setVisibility(visibility);
        durationView.setVisibility(visibility);
    }

    public void start() {
        videoView.start();
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        handler.removeCallbacks(progressUpdate);
        // The first refresh comes one interval later. Removing the Runnable first keeps a repeated
        // start from queuing a second loop.
        handler.postDelayed(progressUpdate, PROGRESS_INTERVAL_MS);
        if (!startReported) {
            startReported = true;
            if (listener != null) {
                listener.onPlayStart(this);
            }
        }
    }

    /**
     * Moves to the given position in milliseconds.
     */
    public void seekTo(int position) {
        videoView.seekTo(position);
        // Refreshes at once, so the labels follow a drag without waiting for the next tick.
        updateProgress();
    }

    /**
     * Formats milliseconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String formatDuration(int duration) {
        // Negative input counts as 0, then the value is split into whole seconds. For example,
        // 3,725,000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds, shown as
        // "01:02:05". 125,000 ms gives "02:05".
        int seconds = Math.max(0, duration) / 1000;
        int hours = seconds / 3600;
        // Minutes within the hour, so minutes already counted as hours are not shown again.
        int minutes = seconds / 60 % 60;
        seconds %= 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device language. %02d is a minimum width,
            // so 100 hours prints as "100".
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private void pause() {
        videoView.pause();
        handler.removeCallbacks(progressUpdate);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        if (listener != null) {
            listener.onPlayPause(this);
        }
    }

    private void updateProgress() {
        // Clamped to 0 so the seek bar maximum and the duration label stay valid while getDuration
        // reports a negative value.
        int duration = Math.max(0, videoView.getDuration());
        int position = videoView.getCurrentPosition();
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        positionView.setText(formatDuration(position));
        durationView.setText(formatDuration(duration));
    }

    private TextView whiteText(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    private int dp(int value) {
        // Converts dp to pixels for the current screen. The cast truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Player events.
     */
    public interface PlayerListener {

        /**
         * Called on the first start after each setVideoSource.
         */
        void onPlayStart(PlayerView view);

        /**
         * Called when playback reaches the end, after the controls have been updated to the final
         * position.
         */
        void onPlayEnd(PlayerView view);

        /**
         * Called from the back button. The view itself does nothing else on back.
         */
        void onClickBack(PlayerView view);

        /**
         * Called on every pause, including the one the lifecycle observer makes on ON_PAUSE.
         */
        void onPlayPause(PlayerView view);

        /**
         * Called about once a second while the video plays, after the labels are refreshed.
         */
        void onPlayProgress(PlayerView view);

        void onClickLock(PlayerView view);
    }
}
