/*
 * Placeholder screen with no layout whose capture callback discards the file. What it actually
 * provides are the nested pick-result callback and the serializable video record passed through
 * it.
 */
package com.zh.liqi.ui.activity;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import app.base.BaseActivity;

/**
 * Video picker screen of the app template. Nothing starts it; it exists for its camera callback
 * and for the types its adapter and callbacks use.
 */
public final class VideoSelectActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    /**
     * A video recorded by the camera screen; this screen keeps no selection.
     */
    public void addCapturedFile(File file) {
    }

    /**
     * Result of a video pick.
     */
    public interface ResultCallback {

        void onSelected(List<VideoBean> data);

        /**
         * Optional: implementers that do not care about cancellation need not override it.
         */
        default void onCancel() {
        }
    }

    /**
     * One local video: path, duration in milliseconds, size in bytes.
     */
    public static class VideoBean implements Serializable {

        /**
         * Fixed after construction; being Serializable, a VideoBean can be put into an Intent or
         * Bundle.
         */
        private final String path;
        private final long duration;
        private final long size;

        public VideoBean(String path, long duration, long size) {
            this.path = path;
            this.duration = duration;
            this.size = size;
        }

        public String getPath() {
            return path;
        }

        public long getDuration() {
            return duration;
        }

        public long getSize() {
            return size;
        }
    }
}
