package app.ui.fragment;

import e.l.b.f_2;
import app.ui.dialog.ConfirmDialog;

/**
 * Forwards a dialog confirm to an ActionHandler set once at construction.
 */
public final class DelegatingRefreshListener implements ConfirmDialog.OnListener {

    public final ActionHost.ActionHandler handler;

    public DelegatingRefreshListener(ActionHost.ActionHandler handler) {
        this.handler = handler;
    }

    /**
     * The dialog itself is passed as the action argument.
     */
    @Override public final void onConfirm(f_2 dialog) {
        handler.onAction(dialog);
    }
}
