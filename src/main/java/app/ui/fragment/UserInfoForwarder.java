/*
 * Adapts a ConfirmDialog confirm callback to a UserInfoHost by passing the confirmed dialog to the
 * owner's refreshUserInfo method.
 */
package app.ui.fragment;

import com.hjq.base.BaseDialog;
import app.ui.dialog.ConfirmDialog;

public final class UserInfoForwarder implements ConfirmDialog.ActivityCallback {

    public final UserInfoHost owner;

    public UserInfoForwarder(UserInfoHost owner) {
        this.owner = owner;
    }

    @Override public final void onConfirm(BaseDialog dialog) {
        owner.refreshUserInfo(dialog);
    }
}
