package app.ui.callback;

import com.zh.liqi.ui.activity.QusErrorListActivity;

import e.l.b.f_2;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;

/**
 * Confirming asks the held activity to remove all entries.
 */
public final class QusErrorLauncher implements ConfirmDialog.ActivityCallback {
    public final QusErrorListActivity activity;

    public QusErrorLauncher(QusErrorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(f_2 holder) {
        activity.onRemoveAllRequested(holder);
    }

    @Override
    public void onCancel(f_2 holder) {
        // Cancel is passed on to ActivityCallbackUtil together with this callback.
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
