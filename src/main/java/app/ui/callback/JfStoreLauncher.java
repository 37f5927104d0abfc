package app.ui.callback;

import com.zh.liqi.ui.activity.JfStoreActivity;

import e.l.b.f_2;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;

/**
 * Holds no state, so one shared INSTANCE is reused. Confirm goes to JfStoreActivity.
 */
public final class JfStoreLauncher implements ConfirmDialog.ActivityCallback {
    public static final JfStoreLauncher INSTANCE = new JfStoreLauncher();

    @Override
    public final void onConfirm(f_2 holder) {
        JfStoreActivity.onTabSelected(holder);
    }

    @Override
    public void onCancel(f_2 holder) {
        // Cancel is passed on to ActivityCallbackUtil together with this callback.
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
