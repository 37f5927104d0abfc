/*
 * Adapts ConfirmDialog's ActivityCallback to a CourseDetailActivity.Listener, passing the
 * confirming dialog unchanged to onDialogConfirm on the listener given at construction.
 */
package app.ui.callback;

import com.hjq.base.BaseDialog;
import com.zh.liqi.ui.activity.CourseDetailActivity;

import app.ui.dialog.ConfirmDialog;

public final class CourseDetailListener implements ConfirmDialog.ActivityCallback {

    public final CourseDetailActivity.Listener listener;

    public CourseDetailListener(CourseDetailActivity.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void onConfirm(BaseDialog dialog) {
        listener.onDialogConfirm(dialog);
    }
}
