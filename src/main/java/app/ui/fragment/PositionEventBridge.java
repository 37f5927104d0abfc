/*
 * Adapts a confirm dialog's callbacks to a section handler, carrying the list position fixed at
 * construction. Confirming calls handler.onDialogConfirm with that position and the dialog, and
 * cancelling hands this bridge to ActivityCallbackUtil.onEvent.
 */
package app.ui.fragment;

import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;
import com.hjq.base.BaseDialog;

public final class PositionEventBridge implements ConfirmDialog.ActivityCallback {

    public final CourseSectionFragment.PositionHandler handler;
    public final int position;

    public PositionEventBridge(CourseSectionFragment.PositionHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onEvent(this, holder);
    }

    @Override
    public final void onConfirm(BaseDialog holder) {
        handler.onDialogConfirm(position, holder);
    }
}
