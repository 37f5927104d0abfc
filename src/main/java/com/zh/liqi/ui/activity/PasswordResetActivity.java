/*
 * Collects a new password twice and sends it, with the phone number and code passed in when the
 * screen was started, in a reset-password request. start packs the phone and code into the intent,
 * and initData reads them back. initView wires up the commit button, the done key on the second
 * field, and a form validator over both fields and the button. A commit checks that the two
 * entries match before the request is sent. On success the user is marked as new in the app
 * config, a result dialog is shown, and the screen finishes when that dialog is dismissed.
 */
package com.zh.liqi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zh.liqi.R;
import app.aop.ActivityLauncher;
import app.aop.SingleClick;
import app.base.BaseActivity;
import com.zh.liqi.manager.FormValidator;
import app.api.ResetPassword;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import com.zh.liqi.ui.dialog.ResultDialogBuilder;
import app.config.AppConfig;

import com.hjq.base.BaseDialog;
import com.hjq.http.listener.HttpCallback;

public final class PasswordResetActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    private String phone;
    private String code;

    private EditText passwordInput, confirmPasswordInput;

    private Button commitButton;


    @ActivityLauncher
    public static void start(Context context, String phone, String code) {
        Intent intent = new Intent(context, PasswordResetActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        // A non-activity context has no task to start into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK there. An activity context starts the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.password_reset_activity;
    }

    @Override
    public void initData() {
        // The keys "phone" and "code" must match the extras written in start, or the request would
        // carry the wrong values.
        phone= getString("phone");
        code= getString("code");
    }

    @Override
    public void initView() {
        passwordInput = findViewById(R.id.et_password_reset_password1);
        confirmPasswordInput = findViewById(R.id.et_password_reset_password2);
        commitButton=findViewById(R.id.btn_password_reset_commit);
        setOnClickListener(commitButton);
        confirmPasswordInput.setOnEditorActionListener(this);
        // Registers both password fields with the commit button as the main view; onEditorAction
        // then follows the button's enabled state.
        FormValidator.with(this)
                .addView(passwordInput)
                .addView(confirmPasswordInput)
                .setMainView(commitButton)
                .build();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == commitButton) {
            // The two entries are compared as exact strings, so any difference in case or spaces
            // counts as a mismatch. On a mismatch both fields shake, a toast is shown and no
            // request is sent.
            if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                passwordInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                confirmPasswordInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_password_input_unlike);
                return;
            }
            hideKeyboard(getCurrentFocus());

            // The new password is read from the first field; after the check above it equals the
            // second.
            HttpCancelHelper.createRequestH(this)
                    .api(new ResetPassword().setMobile(phone).setCaptcha(code).setNewpassword(passwordInput.getText().toString()))
                    .request(new HttpCallback<ApiResponse<Void>>(this){
                        @Override
                        public void onSucceed(ApiResponse<Void> result) {
                            AppConfig.getInstance().setIsNewUser(true);
                            // The activity finishes only from this dialog's dismiss listener, so
                            // the success message, shown with a duration of 2000, stays visible
                            // until the dialog goes away.
                            new ResultDialogBuilder.Builder(getActivity())
                                    .setIcon(R.drawable.finish_ic)
                                    .setMessage(R.string.password_reset_success)
                                    .setDuration(2000)
                                    .setOnDismissListener(holder -> finishAfterReset(holder))
                                    .show();
                        }
                        private void finishAfterReset(BaseDialog holder) {
                            finish();
                        }
                    });
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The done key submits only while the commit button is enabled, the same gate a tap has.
        // Returning true consumes the action, and false leaves other actions to the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && commitButton.isEnabled()) {
            onClick(commitButton);
            return true;
        }
        return false;
    }

}
