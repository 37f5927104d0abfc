/*
 * Stateless ConfirmDialog callback shared through INSTANCE; confirming passes the dialog to the
 * static QusCgmsListActivity.onEmptyCallback, so no activity reference is held.
 */
package app.ui.callback;

import com.hjq.base.BaseDialog;
import com.zh.liqi.ui.activity.QusCgmsListActivity;

import app.ui.dialog.ConfirmDialog;

public final class QusCgmsListListener implements ConfirmDialog.ActivityCallback {

    public static final QusCgmsListListener INSTANCE = new QusCgmsListListener();

    @Override
    public final void onConfirm(BaseDialog dialog) {
        QusCgmsListActivity.onEmptyCallback(dialog);
    }
}
