/*
 * Static hook that takes an ImageSelectActivity.ResultCallback and neither stores nor invokes it.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.ImageSelectActivity;

public final class ImageSelectCallbacks {

    // 默认不做处理
    public static void onPickResult(ImageSelectActivity.ResultCallback callback) {
    }
}
