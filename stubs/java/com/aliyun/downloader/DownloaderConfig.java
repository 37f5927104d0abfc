package com.aliyun.downloader;

/** Stand-in for the Aliyun downloader (not served on Maven Central): download timeouts. */
public class DownloaderConfig {

    public int mConnectTimeoutS;
    public int mNetworkTimeoutMs;
}
