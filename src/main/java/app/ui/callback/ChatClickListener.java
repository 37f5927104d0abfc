/*
 * ConfirmDialog callback tied to one list position: confirming passes that position and the dialog
 * to ChatActivity.ItemListener.onDialogConfirm, and cancelling hands this object and the dialog to
 * ActivityCallbackUtil.onCancel.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.ChatActivity;

import com.hjq.base.BaseDialog;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;

public final class ChatClickListener implements ConfirmDialog.ActivityCallback {
    public final ChatActivity.ItemListener listener;
    /**
     * Fixed at construction, so each clicked item needs its own instance.
     */
    public final int position;

    public ChatClickListener(ChatActivity.ItemListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void onConfirm(BaseDialog holder) {
        listener.onDialogConfirm(position, holder);
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
