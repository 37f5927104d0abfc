/*
 * Adapts the input dialog's confirm callback by passing the dialog and entered text straight to
 * the owning fragment's onInputConfirmed.
 */
package app.ui.fragment;

import app.ui.dialog.InputDialog;
import com.hjq.base.BaseDialog;

public final class ForwardingCallback implements InputDialog.OnListener {
    public final InputHostFragment owner;

    public ForwardingCallback(InputHostFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm(BaseDialog dialog, String content) {
            owner.onInputConfirmed(dialog, content);
        }
}
