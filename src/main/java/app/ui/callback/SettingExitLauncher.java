package app.ui.callback;

import com.zh.liqi.ui.activity.SettingActivity;

import e.l.b.f_2;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;

/**
 * Confirming runs the held activity's logout callback. SettingLauncher uses the alternate one.
 */
public final class SettingExitLauncher implements ConfirmDialog.ActivityCallback {
    public final SettingActivity activity;

    public SettingExitLauncher(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(f_2 holder) {
        activity.confirmLogoutCallback(holder);
    }

    @Override
    public void onCancel(f_2 holder) {
        // Cancel is passed on to ActivityCallbackUtil together with this callback.
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
