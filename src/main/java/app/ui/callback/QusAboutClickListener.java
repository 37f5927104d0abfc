/*
 * Stateless ConfirmDialog callback shared through INSTANCE; confirming passes the dialog to the
 * static QusAboutActivity.emptyHandler, so no activity reference is held.
 */
package app.ui.callback;

import com.hjq.base.BaseDialog;
import com.zh.liqi.ui.activity.QusAboutActivity;

import app.ui.dialog.ConfirmDialog;

public final class QusAboutClickListener implements ConfirmDialog.ActivityCallback {

    public static final QusAboutClickListener INSTANCE = new QusAboutClickListener();

    @Override
    public final void onConfirm(BaseDialog dialog) {
        QusAboutActivity.emptyHandler(dialog);
    }
}
