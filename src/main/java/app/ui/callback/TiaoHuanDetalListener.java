/*
 * ConfirmDialog callback bound to one TiaoHuanDetalActivity: confirming calls its applyChange, and
 * the dialog argument is not passed on.
 */
package app.ui.callback;

import com.hjq.base.BaseDialog;
import com.zh.liqi.ui.activity.TiaoHuanDetalActivity;

import app.ui.dialog.ConfirmDialog;

public final class TiaoHuanDetalListener implements ConfirmDialog.ActivityCallback {

    public final TiaoHuanDetalActivity activity;

    public TiaoHuanDetalListener(TiaoHuanDetalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(BaseDialog dialog) {
        activity.applyChange();
    }
}
