/*
 * Stateless ConfirmDialog callback: confirming calls the static ChatActivity.noOpItemAction with
 * the dialog, and cancelling goes to ActivityCallbackUtil.onCancel. Because it has no fields, the
 * shared INSTANCE can be reused.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.ChatActivity;

import com.hjq.base.BaseDialog;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;

public final class ChatLauncher implements ConfirmDialog.ActivityCallback {
    public static final ChatLauncher INSTANCE = new ChatLauncher();

    @Override
    public final void onConfirm(BaseDialog holder) {
        ChatActivity.noOpItemAction(holder);
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
