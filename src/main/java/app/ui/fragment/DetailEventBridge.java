/*
 * Adapts a confirm dialog's callbacks to MeFragment: confirming passes the dialog to
 * onCallServiceAction, and cancelling hands this bridge and the dialog to
 * ActivityCallbackUtil.onEvent.
 */
package app.ui.fragment;

import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;
import com.hjq.base.BaseDialog;

public final class DetailEventBridge implements ConfirmDialog.ActivityCallback {

    public final MeFragment handler;

    public DetailEventBridge(MeFragment handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onEvent(this, holder);
    }

    @Override
    public final void onConfirm(BaseDialog holder) {
        handler.onCallServiceAction(holder);
    }
}
