package app.ui.callback;

import com.hjq.base.BaseDialog;
import com.zh.liqi.ui.activity.OrderDetailsActivity;

import app.ui.dialog.ConfirmDialog;

/**
 * Keeps the activity referenced; confirming calls its onDialogConfirm with the dialog.
 */
public final class OrderDetailsListener implements ConfirmDialog.ActivityCallback {

    public final OrderDetailsActivity activity;

    public OrderDetailsListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(BaseDialog dialog) {
        activity.onDialogConfirm(dialog);
    }
}
