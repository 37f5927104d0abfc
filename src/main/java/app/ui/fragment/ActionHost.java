/*
 * Declares only a nested one-method callback type that receives the confirmed dialog.
 */
package app.ui.fragment;

import com.hjq.base.BaseDialog;

/**
 * Holder of the handler type that {@link DelegatingRefreshListener} hands a dialog confirmation to.
 */
public interface ActionHost {

    /**
     * Told when the dialog is confirmed, with the dialog as argument.
     */
    interface ActionHandler {

        void onAction(BaseDialog dialog);
    }
}
