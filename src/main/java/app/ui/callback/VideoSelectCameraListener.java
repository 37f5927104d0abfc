/*
 * Bridges CameraActivity's capture callback to a VideoSelectActivity by handing each captured File
 * to addCapturedFile on the activity this listener holds from construction.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.CameraActivity;
import com.zh.liqi.ui.activity.VideoSelectActivity;

import java.io.File;

public final class VideoSelectCameraListener implements CameraActivity.CaptureCallback {

    public final VideoSelectActivity activity;

    public VideoSelectCameraListener(VideoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCaptured(File file) {
        activity.addCapturedFile(file);
    }
}
