/*
 * Adapts a confirm dialog's callbacks to a course content handler: confirming passes the dialog to
 * handler.onDialogConfirm, and cancelling hands this bridge and the dialog to
 * ActivityCallbackUtil.onEvent.
 */
package app.ui.fragment;

import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;
import com.hjq.base.BaseDialog;

public final class ContentEventBridge implements ConfirmDialog.ActivityCallback {

    public final CourseContentPage.ContentHandler handler;

    public ContentEventBridge(CourseContentPage.ContentHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onEvent(this, holder);
    }

    @Override
    public final void onConfirm(BaseDialog holder) {
        handler.onDialogConfirm(holder);
    }
}
