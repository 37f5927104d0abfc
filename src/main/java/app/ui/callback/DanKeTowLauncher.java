/*
 * Stateless ConfirmDialog callback: confirming calls the static DanKeTowActivity.onEmptyItemClick
 * with the dialog, and cancelling goes to ActivityCallbackUtil.onCancel. Because it has no fields,
 * the shared INSTANCE can be reused.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.DanKeTowActivity;

import com.hjq.base.BaseDialog;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;

public final class DanKeTowLauncher implements ConfirmDialog.ActivityCallback {
    public static final DanKeTowLauncher INSTANCE = new DanKeTowLauncher();

    @Override
    public final void onConfirm(BaseDialog holder) {
        DanKeTowActivity.onEmptyItemClick(holder);
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
