package com.aliyun.player.alivcplayerexpand.util.database;

import android.content.Context;

/** Stand-in for the Aliyun player downloader (not served on Maven Central): the download database; nothing is stored. */
public class DatabaseManager {

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private DatabaseManager() {}

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to create: no download is ever stored. */
    public void createDataBase(Context context) {}
}
