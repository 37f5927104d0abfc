/*
 * ignoreResult takes a CameraActivity.CaptureCallback and does nothing with it.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.CameraActivity;

public final class CameraResultHelper {
    public static void ignoreResult(CameraActivity.CaptureCallback callback) {
    }
}
