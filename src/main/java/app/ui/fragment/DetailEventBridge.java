package app.ui.fragment;

import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;
import e.l.b.f_2;

/**
 * Routes a confirm-dialog selection to MeFragment's onCallServiceAction.
 */
public final class DetailEventBridge implements ConfirmDialog.ActivityCallback {

    public final MeFragment handler;

    public DetailEventBridge(MeFragment handler) {
        this.handler = handler;
    }

    @Override
    public void onEvent(f_2 holder) {
        ActivityCallbackUtil.onEvent(this, holder);
    }

    @Override
    public final void onSelect(f_2 holder) {
        handler.onCallServiceAction(holder);
    }
}
