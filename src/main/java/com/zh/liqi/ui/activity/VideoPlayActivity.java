/*
 * Plays one video full screen, configured through a Parcelable Builder. Builder.start packs the
 * Builder itself into the intent as "video", and initData unpacks it to set the title, source and
 * progress bar and to decide on autoplay. PlayerView then calls back into the activity. On start
 * it seeks to the requested position. At the end it either loops or finishes. Pause, progress and
 * lock events go to PlayerViewHelper.
 */
package com.zh.liqi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.zh.liqi.R;
import app.base.BaseActivity;
import com.zh.liqi.helper.PlayerViewHelper;
import com.zh.liqi.widget.PlayerView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;

/**
 * desc   : 视频播放页
 */
public final class VideoPlayActivity extends BaseActivity
        implements PlayerView.PlayerListener {

    /**
     * Builder 模式
     */
    public static final class Builder implements Parcelable {

        /**
         * Defaults: the progress bar is shown, autoplay is on, and the screen finishes on
         * completion. Looping is off, and startPosition 0 means play from the beginning.
         */
        private String path;
        private String title;
        private boolean showProgress = true;
        private int startPosition;
        private boolean loop = false;
        private boolean autoPlay = true;
        private boolean finishOnComplete = true;

        public Builder setStartPosition(int startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        private int getStartPosition() {
            return startPosition;
        }

        /**
         * The title is taken from the file name only if none is set yet. setFile(new
         * File("/sdcard/a.mp4")) with no title gives "a.mp4", and setTitle called before setFile
         * keeps its value.
         */
        public Builder setFile(File file) {
            this.path = file.getPath();
            if (this.title == null) {
                this.title = file.getName();
            }
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        private String getPath() {
            return path;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        private String getTitle() {
            return title;
        }

        private boolean isFinishOnComplete() {
            return finishOnComplete;
        }

        private boolean isShowProgress() {
            return showProgress;
        }

        public Builder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public Builder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        private boolean isLoop() {
            return loop;
        }

        public void start(Context context) {
            Intent intent = new Intent(context, VideoPlayActivity.class);
            // The whole Builder travels as a Parcelable extra under "video", the key initData
            // reads back.
            intent.putExtra("video", this);
            // Starting an activity from a non-Activity context, such as an Application or Service,
            // requires FLAG_ACTIVITY_NEW_TASK on Android.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public Builder setFinishOnComplete(boolean finishOnComplete) {
            this.finishOnComplete = finishOnComplete;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel parcel) {
                return new Builder(parcel);
            }

            @Override
            public Builder[] newArray(int i) {
                return new Builder[i];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order (path, title, startPosition, then four flags) must match the Parcel
         * constructor exactly, because Parcel fields are read back by position, not by name.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.path);
            dest.writeString(this.title);
            dest.writeInt(this.startPosition);
            // Booleans are stored as one byte each, 1 for true and 0 for false, and the
            // constructor reads any non-zero byte as true.
            dest.writeByte(this.showProgress ? (byte) 1 : 0);
            dest.writeByte(this.loop ? (byte) 1 : 0);
            dest.writeByte(this.autoPlay ? (byte) 1 : 0);
            dest.writeByte(this.finishOnComplete ? (byte) 1 : 0);
        }

        public Builder() {
        }

        /**
         * Reads the fields in the same order writeToParcel wrote them; CREATOR uses this
         * constructor to rebuild the Builder in the new activity.
         */
        public Builder(Parcel in) {
            this.path = in.readString();
            this.title = in.readString();
            this.startPosition = in.readInt();
            this.showProgress = in.readByte() != 0;
            this.loop = in.readByte() != 0;
            this.autoPlay = in.readByte() != 0;
            this.finishOnComplete = in.readByte() != 0;
        }
    }

    private PlayerView playerView;
    private Builder builder;

    @Override
    public int getLayoutId() {
        return R.layout.video_play_activity;
    }

    @Override
    public void initView() {
        playerView = findViewById(R.id.pv_video_play_view);
        playerView.setLifecycleOwner(this);
        playerView.setOnPlayListener(this);
    }

    @Override
    public void initData() {
        builder = getParcelable("video");
        // Without the "video" extra there is nothing to play, so the activity fails at once rather
        // than showing an empty player.
        if (builder == null) throw new IllegalArgumentException("are you ok?");
        playerView.setVideoTitle(builder.getTitle());
        playerView.setVideoSource(builder.getPath());
        playerView.setShowProgress(builder.isShowProgress());
        // With autoPlay off, the title and source are loaded but playback waits for the user.
        if (builder.isAutoPlay())
            playerView.start();
    }


    @Override
    public void onPlayStart(PlayerView playerView) {
        // A startPosition of 0 or below skips the seek, so playback begins at the start.
        int startPosition = builder.getStartPosition();
        if (startPosition > 0) {
            this.playerView.seekTo(startPosition);
        }
    }

    @Override
    public void onPlayEnd(PlayerView playerView) {
        // loop is checked first and wins over finishOnComplete. If both are false, the activity
        // stays open on the ended video.
        if (builder.isLoop()) {//循环播放
            this.playerView.seekTo(0);
            this.playerView.start();
        } else if (builder.isFinishOnComplete()) {//finish activity;
            finish();
        }
    }

    @Override
    public void onClickBack(PlayerView playerView) {
        onBackPressed();
    }

    @Override
    public void onPlayPause(PlayerView playerView) {
        // Pause, progress and lock handling are delegated to PlayerViewHelper with this activity
        // and the player.
        PlayerViewHelper.onPlayPause(this, playerView);
    }

    @Override
    public void onPlayProgress(PlayerView playerView) {
        PlayerViewHelper.onPlayProgress(this, playerView);
    }

    @Override
    public void onClickLock(PlayerView playerView) {
        PlayerViewHelper.onClickLock(this, playerView);
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // Hides both the status bar and the navigation bar so the video fills the screen.
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_BAR);
    }
}
