package com.aliyun.player.alivcplayerexpand.util.download;

/** Stand-in for the Aliyun player downloader (not served on Maven Central): one cached video. */
public class AliyunDownloadMediaInfo {

    private String mTitle;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
