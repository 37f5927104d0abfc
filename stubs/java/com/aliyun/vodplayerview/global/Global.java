package com.aliyun.vodplayerview.global;

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Aliyun player (not served on Maven Central): the cached videos shown in the download list. */
public class Global {

    public static List<AliyunDownloadMediaInfo> mDownloadMediaLists = new ArrayList<>();

    private Global() {}
}
