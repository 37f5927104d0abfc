package app.ui.callback;

import com.zh.liqi.ui.activity.PersonalDataActivity;

import e.l.b.f_2;
import app.ui.dialog.DataCallbacks;
import app.ui.dialog.DataDialog;

/**
 * Passes all three dialog strings to the activity unchanged and in the same order.
 */
public final class PersonalDataCallback implements DataDialog.Callback {
    public final PersonalDataActivity activity;

    public PersonalDataCallback(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(f_2 holder, String text1, String text2, String text3) {
        activity.onDataConfirmed(holder, text1, text2, text3);
    }

    @Override
    public void onCancel(f_2 holder) {
        // Cancel is passed on to DataCallbacks together with this callback.
        DataCallbacks.onCancel(this, holder);
    }
}
