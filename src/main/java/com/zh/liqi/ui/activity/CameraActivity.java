/*
 * Takes a photo or video through the system camera into a timestamped file and reports the
 * outcome. start creates the target file, passes it in extras to CameraActivity and registers a
 * result lambda. initData builds the capture intent with an output URI for that file.
 * onCaptureResult scans the file into the media store, returns the result code and finishes. The
 * launcher's lambda then calls onCaptured if the code is OK and the file exists, and onCancel
 * otherwise.
 */
package com.zh.liqi.ui.activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;


import com.zh.liqi.R;

import app.aop.ActivityLauncher;
import app.client.core.aop.Permissions;
import app.base.BaseActivity;
import com.zh.liqi.other.ServerConfig;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *  相机页面
 */
public final class CameraActivity extends BaseActivity {

    /**
     * Photo capture only; isVideo is always false here.
     */
    public static void startWithCallback(BaseActivity activity, CaptureCallback callback) {
        start(activity, false, callback);
    }

    @ActivityLauncher
    @Permissions({"android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.CAMERA"})
    public static void start(BaseActivity activity, boolean isVideo, CaptureCallback callback) {
        // The same File object is held by the result lambda, so the check afterwards looks at the
        // exact file the camera was told to write.
        File file = createOutputFile(isVideo);
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("file", file);
        intent.putExtra("video", isVideo);
        activity.startActivityForResult(intent, (resultCode, data) -> {

            if (callback == null) {
                return;
            }
            // RESULT_OK alone is not enough: if the camera wrote no file, the caller gets
            // onCancel.
            if (resultCode == RESULT_OK && file.isFile()) {
                callback.onCaptured(file);
                return;
            }
            callback.onCancel();
        });
    }

    /**
     * Prefers DCIM/Camera. If that path is missing or not a directory and mkdirs fails, it falls
     * back to the external storage root. Names are IMG_ or VID_, then the yyyyMMdd_HHmmss time,
     * then .jpg or .mp4.
     */
    private static File createOutputFile(boolean isVideo) {
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if ((!path.exists() || !path.isDirectory()) && !path.mkdirs()) {
            path = Environment.getExternalStorageDirectory();
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String name = (isVideo ? "VID" : "IMG") + "_" + dateFormat.format(new Date()) + (isVideo ? ".mp4" : ".jpg");
        return new File(path, name);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {}

    @Override
    public void initData() {
        Intent intent;
        if (getBoolean("video")) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        File file = (File) getSerializable("file");
        if (file == null) {
            toast(R.string.camera_image_error);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, ServerConfig.getAppId() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        // Lets the camera app use the content URI it was handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, (resultCode, data) -> onCaptureResult(file, resultCode, data));
    }

    private void onCaptureResult(File file, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Makes the new file visible to gallery apps. It runs only on success, so nothing is
            // scanned for a cancelled capture.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getPath()}, null, null);
        }
        // This result code is what the lambda registered in start receives.
        setResult(resultCode);
        finish();
    }

    public interface CaptureCallback {
        void onCaptured(File file);

        /**
         * Empty by default, so callers need only implement onCaptured.
         */
        default void onCancel() {}
    }
}
