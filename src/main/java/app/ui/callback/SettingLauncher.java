/*
 * ConfirmDialog callback bound to one SettingActivity. It differs from SettingExitLauncher only in
 * that confirming calls confirmLogoutAltCallback; cancelling passes this object and the dialog to
 * ActivityCallbackUtil.onCancel.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.SettingActivity;

import com.hjq.base.BaseDialog;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;

public final class SettingLauncher implements ConfirmDialog.ActivityCallback {
    public final SettingActivity activity;

    public SettingLauncher(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(BaseDialog holder) {
        activity.confirmLogoutAltCallback(holder);
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
