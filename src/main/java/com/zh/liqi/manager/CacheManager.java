/*
 * Measures and empties the internal and external cache directories by walking them recursively. A
 * null or missing directory counts as zero bytes and is skipped, as external storage can be
 * unavailable.
 */
package com.zh.liqi.manager;

import android.content.Context;

import java.io.File;

import app.util.FileUtils2;

/**
 * Size and clearing of the app's cache directories (internal and external).
 */
public final class CacheManager {

    private CacheManager() {
    }

    /**
     * Total size of both cache directories, formatted for display.
     */
    public static String getCacheSize(Context context) {
        return FileUtils2.formatFileSize(sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir()));
    }

    /**
     * Deletes the contents of both cache directories. Runs file I/O, so call it off the main thread.
     */
    public static void deleteCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Sums file lengths depth-first; a directory that cannot be listed adds nothing.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // A subdirectory is emptied before its own delete, since a non-empty directory cannot be
        // deleted; the two top directories themselves stay.
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
