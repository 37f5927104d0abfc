package app.ui.fragment;

import e.l.b.f_2;
import app.ui.dialog.ConfirmDialog;

/**
 * Adapts a confirm-dialog listener to UserInfoHost.
 */
public final class UserInfoForwarder implements ConfirmDialog.OnListener {

    public final UserInfoHost owner;

    public UserInfoForwarder(UserInfoHost owner) {
        this.owner = owner;
    }

    /**
     * Confirm passes the dialog on to the owner's refreshUserInfo.
     */
    @Override public final void onConfirm(f_2 dialog) {
        owner.refreshUserInfo(dialog);
    }
}
