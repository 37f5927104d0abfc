/*
 * Stateless ConfirmDialog callback: confirming calls the static WdxzActivity.onEmptyCallback with
 * the dialog, and cancelling goes to ActivityCallbackUtil.onCancel. Because it has no fields, the
 * shared INSTANCE can be reused.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.WdxzActivity;

import com.hjq.base.BaseDialog;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;

public final class WdxzLauncher implements ConfirmDialog.ActivityCallback {
    public static final WdxzLauncher INSTANCE = new WdxzLauncher();

    @Override
    public final void onConfirm(BaseDialog holder) {
        WdxzActivity.onEmptyCallback(holder);
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
