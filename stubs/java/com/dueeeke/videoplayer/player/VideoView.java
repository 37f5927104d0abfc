package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for DKPlayer (not served on Maven Central): a video view that records the url, the
 * controller and the play state, and keeps the play position by the clock while playing; no video
 * is decoded or drawn.
 */
public class VideoView extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    private String mUrl;
    private View mController;
    private int mState = STATE_IDLE;
    /** Position reached before the current playing stretch, and when that stretch began. */
    private long mPosition;
    private long mPlayingSince;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /** Shows the controller on top of the (empty) video area. */
    public void setVideoController(View controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Starts playing when a url is set. */
    public void start() {
        if (mUrl != null && !mUrl.isEmpty() && mState != STATE_PLAYING) {
            mState = STATE_PLAYING;
            mPlayingSince = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mPosition = getCurrentPosition();
            mState = STATE_PAUSED;
        }
    }

    public void resume() {
        if (mState == STATE_PAUSED) {
            mState = STATE_PLAYING;
            mPlayingSince = SystemClock.uptimeMillis();
        }
    }

    public void release() {
        mPosition = getCurrentPosition();
        mState = STATE_IDLE;
    }

    /** Play position in milliseconds. */
    public long getCurrentPosition() {
        // When idle, for example after release, this keeps the position that was reached, while
        // the real VideoView answers 0 outside a playback state.
        return mState == STATE_PLAYING ? mPosition + SystemClock.uptimeMillis() - mPlayingSince : mPosition;
    }

    public void seekTo(long position) {
        // This takes the position in any state, even idle, while the real VideoView seeks only
        // while it is in a playback state.
        mPosition = position;
        mPlayingSince = SystemClock.uptimeMillis();
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    /** There is no full-screen mode to leave, so back is never consumed. */
    public boolean onBackPressed() {
        return false;
    }
}
