/*
 * Forwards a ConfirmDialog confirmation to the given MeFragment by passing the dialog to its
 * onPasswordResetAction.
 */
package app.ui.fragment;

import app.ui.dialog.ConfirmDialog;
import com.hjq.base.BaseDialog;

public final class CourseSelectListener implements ConfirmDialog.ActivityCallback {

    public final MeFragment fragment;

    public CourseSelectListener(MeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onConfirm(BaseDialog dialog){
        fragment.onPasswordResetAction(dialog);
    }
}
