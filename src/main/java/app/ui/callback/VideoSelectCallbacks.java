/*
 * Static hook that takes a VideoSelectActivity.ResultCallback and neither stores nor invokes it.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.VideoSelectActivity;

public final class VideoSelectCallbacks {

    // 默认不做处理
    public static void onVideoResult(VideoSelectActivity.ResultCallback callback) {
    }
}
