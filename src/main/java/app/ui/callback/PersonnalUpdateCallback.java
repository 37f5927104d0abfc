package app.ui.callback;

import com.zh.liqi.ui.activity.PersonnalActivity;

import e.l.b.f_2;
import app.ui.dialog.DoubleInputCallbacks;
import app.ui.dialog.DoubleInputDialog;

/**
 * Passes both inputs, in order, to the activity's password reset. Compare PersonnalSaveCallback,
 * which handles the phone.
 */
public final class PersonnalUpdateCallback implements DoubleInputDialog.Callback {
    public final PersonnalActivity activity;

    public PersonnalUpdateCallback(PersonnalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(f_2 holder, String text1, String text2) {
        activity.confirmPasswordReset(holder, text1, text2);
    }

    @Override
    public void onCancel(f_2 holder) {
        // Cancel is passed on to DoubleInputCallbacks together with this callback.
        DoubleInputCallbacks.onCancel(this, holder);
    }
}
