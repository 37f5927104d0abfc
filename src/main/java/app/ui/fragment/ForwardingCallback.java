package app.ui.fragment;

import app.ui.dialog.InputDialog;
import e.l.b.f_2;

/**
 * Dialog listener that hands every confirm to its owning fragment.
 */
public final class ForwardingCallback implements InputDialog.OnListener {
    public final InputHostFragment owner;

    public ForwardingCallback(InputHostFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm(f_2 dialog, String content) {
            // Forwards content unchanged, including an empty string.
            owner.onInputConfirmed(dialog, content);
        }
}
