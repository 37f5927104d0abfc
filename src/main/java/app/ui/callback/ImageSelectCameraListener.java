/*
 * Bridges CameraActivity's capture callback to an ImageSelectActivity by handing each captured
 * File to addCapturedFile on the activity this listener holds from construction.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.CameraActivity;
import com.zh.liqi.ui.activity.ImageSelectActivity;

import java.io.File;

public final class ImageSelectCameraListener implements CameraActivity.CaptureCallback {

    public final ImageSelectActivity activity;

    public ImageSelectCameraListener(ImageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCaptured(File file) {
        activity.addCapturedFile(file);
    }
}
