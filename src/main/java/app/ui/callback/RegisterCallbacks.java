/*
 * Static hook that takes a RegisterActivity.ResultListener and neither stores nor calls it.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.RegisterActivity;

public final class RegisterCallbacks {

    // 默认不做处理
    public static void onRegisterResult(RegisterActivity.ResultListener listener) {
    }
}
