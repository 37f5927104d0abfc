/*
 * Adapts a ConfirmDialog confirm callback to an ActionHost.ActionHandler by handing the confirmed
 * dialog straight to the handler's onAction method.
 */
package app.ui.fragment;

import com.hjq.base.BaseDialog;
import app.ui.dialog.ConfirmDialog;

public final class DelegatingRefreshListener implements ConfirmDialog.ActivityCallback {

    public final ActionHost.ActionHandler handler;

    public DelegatingRefreshListener(ActionHost.ActionHandler handler) {
        this.handler = handler;
    }

    @Override public final void onConfirm(BaseDialog dialog) {
        handler.onAction(dialog);
    }
}
