package com.aliyun.player.alivcplayerexpand.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Aliyun player (not served on Maven Central): copies an asset folder to a
 * directory on a background thread and reports the result on the main thread.
 */
public class Common {

    private final Context mContext;
    private FileOperateCallback mCallback;

    private Common(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Common getInstance(Context context) {
        return new Common(context);
    }

    /**
     * Copies the asset folder {@code assetDir} (with sub-folders) into {@code destDir}. The result
     * goes to the callback set with {@link #setFileOperateCallback}; an empty or missing asset
     * folder is a failure.
     */
    public Common copyAssetsToSD(final String assetDir, final String destDir) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    if (copyDir(mContext.getAssets(), assetDir, new File(destDir)) == 0) {
                        error = "no assets in " + assetDir;
                    }
                } catch (IOException e) {
                    error = e.getMessage();
                }
                final String result = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback == null) {
                            return;
                        }
                        if (result == null) {
                            mCallback.onSuccess();
                        } else {
                            mCallback.onFailed(result);
                        }
                    }
                });
            }
        }).start();
        return this;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        mCallback = callback;
    }

    /** Returns the number of files copied. */
    private static int copyDir(AssetManager assets, String assetDir, File destDir) throws IOException {
        String[] names = assets.list(assetDir);
        if (names == null) {
            return 0;
        }
        int count = 0;
        for (String name : names) {
            String assetPath = assetDir + "/" + name;
            String[] children = assets.list(assetPath);
            if (children != null && children.length > 0) {
                count += copyDir(assets, assetPath, new File(destDir, name));
            } else {
                copyFile(assets, assetPath, new File(destDir, name));
                count++;
            }
        }
        return count;
    }

    private static void copyFile(AssetManager assets, String assetPath, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public interface FileOperateCallback {

        void onSuccess();

        void onFailed(String error);
    }
}
