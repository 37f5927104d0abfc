/*
 * DoubleInputDialog callback bound to one SettingActivity. The two entered values, passed as phone
 * and code, go with the dialog to phoneResetCallback, and a cancel passes this object and the
 * dialog to ActivityCallbackUtil.onCancel.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.SettingActivity;

import com.hjq.base.BaseDialog;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.DoubleInputDialog;

public final class SettingPhoneCallback implements DoubleInputDialog.Callback {
    public final SettingActivity activity;

    public SettingPhoneCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(BaseDialog holder, String phone, String code) {
        activity.phoneResetCallback(holder, phone, code);
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
