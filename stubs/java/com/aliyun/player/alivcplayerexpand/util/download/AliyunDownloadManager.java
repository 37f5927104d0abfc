package com.aliyun.player.alivcplayerexpand.util.download;

import android.content.Context;

import com.aliyun.downloader.DownloaderConfig;
import com.aliyun.player.alivcplayerexpand.util.database.LoadDbDatasListener;

import java.util.ArrayList;

/**
 * Stand-in for the Aliyun player downloader (not served on Maven Central): holds the download
 * settings; nothing is ever downloaded, so the stored list is always empty.
 */
public class AliyunDownloadManager {

    private static AliyunDownloadManager sInstance;

    private String mDownloadDir;
    private DownloaderConfig mDownloaderConfig;

    private AliyunDownloadManager() {}

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AliyunDownloadManager();
        }
        return sInstance;
    }

    public void setDownloadDir(String dir) {
        mDownloadDir = dir;
    }

    public void setDownloaderConfig(DownloaderConfig config) {
        mDownloaderConfig = config;
    }

    /** Answers at once with the stored downloads: none. */
    public void findDatasByDb(LoadDbDatasListener listener) {
        listener.onLoadSuccess(new ArrayList<AliyunDownloadMediaInfo>());
    }
}
