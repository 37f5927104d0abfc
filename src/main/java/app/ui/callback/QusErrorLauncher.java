/*
 * ConfirmDialog callback bound to one QusErrorListActivity: confirming calls that activity's
 * removeAllAndReload with the dialog, and cancelling passes this object and the dialog to
 * ActivityCallbackUtil.onCancel. Because it holds an activity, it is created per activity and has
 * no shared instance.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.QusErrorListActivity;

import com.hjq.base.BaseDialog;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;

public final class QusErrorLauncher implements ConfirmDialog.ActivityCallback {
    public final QusErrorListActivity activity;

    public QusErrorLauncher(QusErrorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(BaseDialog holder) {
        activity.removeAllAndReload(holder);
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
