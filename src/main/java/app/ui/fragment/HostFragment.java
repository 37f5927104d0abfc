/*
 * Declares only a nested one-method callback type for a confirmed dialog.
 */
package app.ui.fragment;

import com.hjq.base.BaseDialog;

/**
 * Holder of the callback type that {@link CallbackForwarder} hands a dialog confirmation to.
 */
public interface HostFragment {

    /**
     * Told when the forwarded dialog is confirmed.
     */
    interface DialogCallback {

        void handleConfirm(BaseDialog dialog);
    }
}
