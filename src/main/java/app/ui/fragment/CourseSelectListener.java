package app.ui.fragment;

import app.ui.dialog.ConfirmDialog;
import e.l.b.f_2;

/**
 * Forwards the dialog confirmation to the fragment's onPasswordResetAction.
 */
public final class CourseSelectListener implements ConfirmDialog.ActivityCallback {

    public final MeFragment fragment;

    public CourseSelectListener(MeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onItemSelected(f_2 dialog){
        fragment.onPasswordResetAction(dialog);
    }
}
