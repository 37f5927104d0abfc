package com.aliyun.private_service;

import android.content.Context;

/** Stand-in for the Aliyun player (not served on Maven Central): the encrypted-play service; nothing to start. */
public class PrivateService {

    private PrivateService() {}

    public static void initService(Context context, String path) {}
}
