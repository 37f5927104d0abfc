/*
 * Ties a ConfirmDialog confirmation to one IMgroupCyActivity and one row, both final and set once,
 * so each dialog for a different row needs its own instance.
 */
package app.ui.callback;

import com.hjq.base.BaseDialog;
import com.zh.liqi.ui.activity.IMgroupCyActivity;

import app.ui.dialog.ConfirmDialog;

/**
 * Captures a list position so confirming calls muteUser for that same position.
 */
public final class IMgroupCyMemberListener implements ConfirmDialog.ActivityCallback {

    public final IMgroupCyActivity activity;
    /**
     * Row index as it was when the dialog was built; it is not checked again here if the list
     * changes before confirmation.
     */
    public final int position;

    public IMgroupCyMemberListener(IMgroupCyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onConfirm(BaseDialog dialog) {
        activity.muteUser(position, dialog);
    }
}
