/*
 * AddressDialog listener for one PersonalDataActivity, fixed at construction. The chosen province,
 * city and area go with the dialog to onDataConfirmed, and a cancel passes this object and the
 * dialog to ActivityCallbackUtil.onCancel.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.PersonalDataActivity;

import com.hjq.base.BaseDialog;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.AddressDialog;

public final class PersonalDataCallback implements AddressDialog.OnListener {
    public final PersonalDataActivity activity;

    public PersonalDataCallback(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(BaseDialog holder, String province, String city, String area) {
        activity.onDataConfirmed(holder, province, city, area);
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
