/*
 * First step of password recovery: the user enters a phone number, asks for an SMS code through
 * the countdown view, then submits the phone and code for an SmsCheck. When the check succeeds,
 * PasswordResetActivity opens with both values and this screen closes. Both actions check the
 * phone format with CommonUtils before any request. The keyboard's Done action on the code field
 * triggers the submit while the commit button is enabled.
 */
package com.zh.liqi.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.widget.view.CountdownView;
import com.zh.liqi.R;

import com.hjq.http.listener.HttpCallback;
import app.aop.SingleClick;
import app.base.BaseActivity;
import com.zh.liqi.manager.FormValidator;
import app.config.CommonUtils;
import app.api.SendSms;
import app.api.SmsCheck;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;

public final class PasswordForgetActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /** 手机号输入框 */
    private EditText phoneEdit;
    /** 验证码输入框 */
    private EditText codeEdit;
    /** 验证码获取 */
    private CountdownView countdownView;
    /** 提交按钮 */
    private Button commitButton;

    @Override
    public int getLayoutId() {
        return R.layout.password_forget_activity;
    }

    @Override
    public void initView() {
        phoneEdit = findViewById(R.id.et_password_forget_phone);
        codeEdit = findViewById(R.id.et_password_forget_code);
        countdownView = findViewById(R.id.cv_password_forget_countdown);
        commitButton = findViewById(R.id.btn_password_forget_commit);
        // Both views go to onClick, which tells them apart by reference.
        setOnClickListener(countdownView, commitButton);

        // Done on the code field is handled in onEditorAction.
        codeEdit.setOnEditorActionListener(this);

        // 初始化表单验证器
        FormValidator.with(this)
                .addView(phoneEdit)
                .addView(codeEdit)
                .setMainView(commitButton)
                .build();
    }

    @Override
    public void initData() {

    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view == countdownView) {
            // An invalid phone number shakes the field and shows a toast, and no SMS request is
            // sent.
            if (!CommonUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            hideKeyboard(getCurrentFocus());
            HttpCancelHelper.createRequestH(this)
                    .api(new SendSms().setMobile(phoneEdit.getText().toString()))
                    .request(new HttpCallback<ApiResponse<Void>>(this) {
                        @Override
                        public void onSucceed(ApiResponse<Void> result) {
                            PasswordForgetActivity.this.toast(result.getMsg());
                            // The countdown starts only in the success callback, so a failed send
                            // does not start it.
                            countdownView.start();
                        }
                    });
        }
        else if (view == commitButton) {
            // Only the phone format is checked here. The code goes to SmsCheck as typed.
            if (!CommonUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            HttpCancelHelper.createRequestH(this)
                    .api(new SmsCheck().setMobile(phoneEdit.getText().toString()).setCaptcha(codeEdit.getText().toString()))
                    .request(new HttpCallback<ApiResponse<Void>>(this) {
                        @Override
                        public void onSucceed(ApiResponse<Void> result) {
                            // The phone and code are read from the fields when the callback runs.
                            // finish then removes this screen, so going back from the reset screen
                            // does not return here.
                            PasswordResetActivity.start(PasswordForgetActivity.this.getActivity(),phoneEdit.getText().toString(),codeEdit.getText().toString());
                            finish();
                        }
                    });
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Done triggers the same path as tapping commit, but only while the button is enabled, and
        // returns true to consume the event. Any other action returns false and keeps default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && commitButton.isEnabled()) {
            // 模拟点击提交按钮
            onClick(commitButton);
            return true;
        }
        return false;
    }
}
