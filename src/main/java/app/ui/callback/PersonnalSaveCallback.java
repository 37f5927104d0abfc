/*
 * DoubleInputDialog callback for one PersonnalActivity. The two entered values, passed as phone
 * and code, go with the dialog to onPhoneVerified, and a cancel passes this object and the dialog
 * to ActivityCallbackUtil.onCancel.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.PersonnalActivity;

import com.hjq.base.BaseDialog;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.DoubleInputDialog;

public final class PersonnalSaveCallback implements DoubleInputDialog.Callback {
    public final PersonnalActivity activity;

    public PersonnalSaveCallback(PersonnalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(BaseDialog holder, String phone, String code) {
        activity.onPhoneVerified(holder, phone, code);
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
