/*
 * ConfirmDialog callback bound to one SettingActivity: confirming calls its confirmLogoutCallback
 * with the dialog, and cancelling passes this object and the dialog to
 * ActivityCallbackUtil.onCancel. Because it holds an activity, it is created per activity.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.SettingActivity;

import com.hjq.base.BaseDialog;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;

public final class SettingExitLauncher implements ConfirmDialog.ActivityCallback {
    public final SettingActivity activity;

    public SettingExitLauncher(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(BaseDialog holder) {
        activity.confirmLogoutCallback(holder);
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
