/*
 * InputDialog listener for one PersonalDataActivity, fixed at construction. The entered text and
 * the dialog go to onInputConfirmed, and a cancel passes this object and the dialog to
 * ActivityCallbackUtil.onCancel.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.PersonalDataActivity;

import com.hjq.base.BaseDialog;
import app.ui.dialog.InputDialog;
import app.ui.dialog.ActivityCallbackUtil;

public final class PersonalDataPrompt implements InputDialog.OnListener {
    public final PersonalDataActivity activity;

    public PersonalDataPrompt(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(BaseDialog holder, String text) {
        activity.onInputConfirmed(holder, text);
    }

    @Override
    public void onCancel(BaseDialog holder) {
        ActivityCallbackUtil.onCancel(this, holder);
    }
}
