/*
 * Stateless ConfirmDialog callback: confirming calls the static QuanKeTowActivity.emptyHandler
 * with the dialog, and cancelling goes to ActivityCallbackUtil.onCancel. Because it has no fields,
 * the shared INSTANCE can be reused.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.QuanKeTowActivity;

import com.hjq.base.BaseDialog;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;

public final class QuanKeTowLauncher implements ConfirmDialog.ActivityCallback {
    public static final QuanKeTowLauncher INSTANCE = new QuanKeTowLauncher();

    @Override
    public final void onConfirm(BaseDialog holder) {
        QuanKeTowActivity.emptyHandler(holder);
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
