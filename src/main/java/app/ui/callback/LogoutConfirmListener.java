/*
 * Stateless ConfirmDialog callback shared through INSTANCE; confirming forwards the dialog to
 * CopyListActivity.confirmLogout, and showLogoutDialog attaches it.
 */
package app.ui.callback;

import com.hjq.base.BaseDialog;

import app.ui.dialog.ConfirmDialog;

public final class LogoutConfirmListener implements ConfirmDialog.ActivityCallback {

    public static final LogoutConfirmListener INSTANCE = new LogoutConfirmListener();

    @Override
    public final void onConfirm(BaseDialog dialog) {
        CopyListActivity.confirmLogout(dialog);
    }
}
