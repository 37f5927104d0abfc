package com.aliyun.svideo.common.utils;

import android.content.Context;

import java.io.File;

/** Stand-in for the Aliyun player (not served on Maven Central): the app's storage directory. */
public class FileUtils {

    private FileUtils() {}

    /** The app's external files directory (internal files directory when there is none), ending with "/". */
    public static String getDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
