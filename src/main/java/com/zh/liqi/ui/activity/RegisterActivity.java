/*
 * Registration screen that checks an 11-character phone number and matching passwords, then
 * animates the submit button through progress and success before returning the phone and password
 * to the caller. start() launches it with prefilled values and turns the returned Intent into a
 * ResultListener call. initView binds the views and initData fills them. The countdown and submit
 * taps share onClick, and the keyboard's done action reuses the submit branch. The static getters
 * expose private views to the callback classes in this package.
 */
package com.zh.liqi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.SubmitButton;
import com.zh.liqi.R;
import app.aop.ActivityLauncher;
import app.aop.SingleClick;
import app.base.BaseActivity;
import com.zh.liqi.manager.FormValidator;

import com.hjq.base.BaseActivity.OnActivityCallback;

/**
 *    desc   : 注册界面
 */
public final class RegisterActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    private EditText phoneEdit;
    private CountdownView countdownView;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private SubmitButton submitButton;

    /**
     * Static getters hand the private views to RegisterCallback and SendCodeCallback, which drive
     * the button and countdown from outside; each assumes initView has already run.
     */
    public static CountdownView getCountdownView(RegisterActivity activity) {
        return activity.countdownView;
    }

    public static SubmitButton getSubmitButton(RegisterActivity activity) {
        return activity.submitButton;
    }

    public static EditText getPasswordEdit(RegisterActivity activity) {
        return activity.passwordEdit;
    }

    public static EditText getPhoneEdit(RegisterActivity activity) {
        return activity.phoneEdit;
    }

    /**
     * Receives the outcome of a start() launch: onResult gets the phone and password extras of an
     * OK result, and onCancel gets any other result code.
     */
    public interface ResultListener {

        /**
         * 注册成功
         */
        void onResult(String phone, String password);

        /**
         * 取消注册
         */
        void onCancel();
    }

    @ActivityLauncher
    public static void start(com.hjq.base.BaseActivity activity, String phone, String password, ResultListener listener) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            // With no listener or no result Intent, neither method runs, so onCancel fires only
            // for a non-OK result that still carries data.
            if (listener == null || data == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                listener.onResult(data.getStringExtra("phone"), data.getStringExtra("password"));
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    @NonNull
    public ImmersionBar getStatusBarConfig() {
        return super.getStatusBarConfig().keyboardEnable(true);
    }

    @Override
    public void initView() {
        phoneEdit = findViewById(R.id.et_register_phone);
        countdownView = findViewById(R.id.cv_register_countdown);
        codeEdit = findViewById(R.id.et_register_code);
        passwordEdit = findViewById(R.id.et_register_password1);
        confirmPasswordEdit = findViewById(R.id.et_register_password2);
        submitButton = findViewById(R.id.btn_register_commit);

        setOnClickListener(countdownView, submitButton);

        confirmPasswordEdit.setOnEditorActionListener(this);

        ImmersionBar.setTitleBar(this, findViewById(R.id.tv_register_title));

        FormValidator.with(this)
                .addView(phoneEdit)
                .addView(codeEdit)
                .addView(passwordEdit)
                .addView(confirmPasswordEdit)
                .setMainView(submitButton)
                .build();
    }

    @Override
    public void initData() {
        phoneEdit.setText(getString("phone"));
        passwordEdit.setText(getString("password"));
        // Both password fields take the same value, so a prefilled password already passes the
        // match check in onClick.
        confirmPasswordEdit.setText(getString("password"));
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view == countdownView) {

            // Only the length is checked: "13800138000" passes, while a 10-digit entry shakes the
            // field and shows the error toast, and the countdown is not started.
            if (phoneEdit.getText().toString().length() != 11) {
                phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }

            toast(R.string.common_code_send_hint);

            countdownView.start();

        } else if (view == submitButton) {
            if (phoneEdit.getText().toString().length() != 11) {
                phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                submitButton.showError(3000);
                toast(R.string.common_phone_input_error);
                return;
            }
            // This is an exact string comparison, so trailing spaces or case differences count as
            // a mismatch; both fields shake and the button shows its error state for 3000 ms.
            if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                passwordEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                confirmPasswordEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));

                submitButton.showError(3000);

                toast(R.string.common_password_input_unlike);
                return;
            }
            // From here the button shows progress for 2000 ms and success for 1000 ms, then the
            // activity finishes with RESULT_OK, about 3 seconds after the tap.
            hideKeyboard(getCurrentFocus());
            submitButton.showProgress();
            postDelayed(() -> {
                finishDelayed();
            }, 2000);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the confirm field submits only while the button is enabled; returning true
        // consumes the action, and false lets the default IME handling run.
        if (actionId == EditorInfo.IME_ACTION_DONE && submitButton.isEnabled()) {
            onClick(submitButton);
            return true;
        }
        return false;
    }

    private void finishDelayed() {
        submitButton.showSucceed();
        postDelayed(this::finishWithResult, 1000);
    }

    /**
     * Returns the current field text under the same "phone" and "password" keys that start() reads
     * back for the listener.
     */
    private void finishWithResult() {
        setResult(RESULT_OK, new Intent()
                .putExtra("phone", phoneEdit.getText().toString())
                .putExtra("password", passwordEdit.getText().toString()));
        finish();
    }

}
