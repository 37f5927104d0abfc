package com.aliyun.player.alivcplayerexpand.util.database;

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;

import java.util.List;

/** Stand-in for the Aliyun player downloader (not served on Maven Central): receives the stored downloads. */
public interface LoadDbDatasListener {

    void onLoadSuccess(List<AliyunDownloadMediaInfo> data);
}
