package app.ui.callback;

import com.zh.liqi.ui.activity.SettingActivity;

import e.l.b.f_2;
import app.ui.dialog.DoubleInputCallbacks;
import app.ui.dialog.DoubleInputDialog;

/**
 * Passes both inputs, in order, to SettingActivity's password reset. Its phone counterpart is
 * SettingPhoneCallback.
 */
public final class SettingPasswordCallback implements DoubleInputDialog.Callback {
    public final SettingActivity activity;

    public SettingPasswordCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(f_2 holder, String text1, String text2) {
        activity.passwordResetCallback(holder, text1, text2);
    }

    @Override
    public void onCancel(f_2 holder) {
        // Cancel is passed on to DoubleInputCallbacks together with this callback.
        DoubleInputCallbacks.onCancel(this, holder);
    }
}
