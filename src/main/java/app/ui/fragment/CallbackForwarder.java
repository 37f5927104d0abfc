/*
 * Adapts a HostFragment.DialogCallback to the ConfirmDialog.ActivityCallback interface: each
 * onConfirm hands its dialog straight to target.handleConfirm.
 */
package app.ui.fragment;

import app.ui.dialog.ConfirmDialog;
import com.hjq.base.BaseDialog;

/**
 * 把对话框的确认回调转交给 target 处理
 */
public final class CallbackForwarder implements ConfirmDialog.ActivityCallback {

    public final HostFragment.DialogCallback target;

    public CallbackForwarder(HostFragment.DialogCallback target) {
        this.target = target;
    }

    @Override
    public final void onConfirm(BaseDialog dialog) {
        target.handleConfirm(dialog);
    }
}
