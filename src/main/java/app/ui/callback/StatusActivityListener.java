/*
 * Adapts ListDialogBuilder's StatusActionListener to a StatusActivity, passing the dialog,
 * selected index and payload unchanged to onMenuItemSelected on the activity given at
 * construction.
 */
package app.ui.callback;

import com.hjq.base.BaseDialog;
import com.zh.liqi.ui.activity.StatusActivity;

import app.ui.dialog.ListDialogBuilder;

public final class StatusActivityListener implements ListDialogBuilder.StatusActionListener {

    public final StatusActivity activity;

    public StatusActivityListener(StatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(BaseDialog dialog, int selectedIndex, Object payload) {
        activity.onMenuItemSelected(dialog, selectedIndex, payload);
    }
}
