package app.ui.callback;

import com.zh.liqi.ui.activity.PersonalDataActivity;

import e.l.b.f_2;
import app.ui.dialog.PromptDialog;
import app.ui.dialog.PromptUtil;

/**
 * Passes the entered text to the held activity unchanged.
 */
public final class PersonalDataPrompt implements PromptDialog.Callback {
    public final PersonalDataActivity activity;

    public PersonalDataPrompt(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(f_2 holder, String text) {
        activity.onInputConfirmed(holder, text);
    }

    @Override
    public void onCancel(f_2 holder) {
        // Cancel is passed on to PromptUtil together with this callback.
        PromptUtil.onCancel(this, holder);
    }
}
