/*
 * Stateless ConfirmDialog callback: confirming calls the static YqhyActivity.onEmptyCallback with
 * the dialog, and cancelling goes to ActivityCallbackUtil.onCancel. Because it has no fields, the
 * shared INSTANCE can be reused.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.YqhyActivity;

import com.hjq.base.BaseDialog;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;

public final class YqhyLauncher implements ConfirmDialog.ActivityCallback {
    public static final YqhyLauncher INSTANCE = new YqhyLauncher();

    @Override
    public final void onConfirm(BaseDialog holder) {
        YqhyActivity.onEmptyCallback(holder);
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
