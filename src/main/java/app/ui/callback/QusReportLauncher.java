/*
 * Stateless ConfirmDialog callback: confirming calls the static QusReportActivity.noopCallback
 * with the dialog, and cancelling goes to ActivityCallbackUtil.onCancel. Because it has no fields,
 * the shared INSTANCE can be reused.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.QusReportActivity;

import com.hjq.base.BaseDialog;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;

public final class QusReportLauncher implements ConfirmDialog.ActivityCallback {
    public static final QusReportLauncher INSTANCE = new QusReportLauncher();

    @Override
    public final void onConfirm(BaseDialog holder) {
        QusReportActivity.noopCallback(holder);
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
