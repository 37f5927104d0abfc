/*
 * Stateless ConfirmDialog callback: confirming calls the static WdjfActivity.onDialogConfirmed
 * with the dialog, and cancelling goes to ActivityCallbackUtil.onCancel. Because it has no fields,
 * the shared INSTANCE can be reused.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.WdjfActivity;

import com.hjq.base.BaseDialog;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;

public final class WdjfLauncher implements ConfirmDialog.ActivityCallback {
    public static final WdjfLauncher INSTANCE = new WdjfLauncher();

    @Override
    public final void onConfirm(BaseDialog holder) {
        WdjfActivity.onDialogConfirmed(holder);
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
