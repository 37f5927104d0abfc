/*
 * Stateless ConfirmDialog callback: confirming calls the static JfStoreActivity.onLogoutDialog
 * with the dialog, and cancelling goes to ActivityCallbackUtil.onCancel. Because it has no fields,
 * the shared INSTANCE can be reused.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.JfStoreActivity;

import com.hjq.base.BaseDialog;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;

public final class JfStoreLauncher implements ConfirmDialog.ActivityCallback {
    public static final JfStoreLauncher INSTANCE = new JfStoreLauncher();

    @Override
    public final void onConfirm(BaseDialog holder) {
        JfStoreActivity.onLogoutDialog(holder);
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
