/*
 * Binds a new mobile number using an SMS code. Tapping the countdown view checks the phone format,
 * requests a code, and starts the countdown only when sending succeeds. The commit button checks
 * the format again, hides the keyboard and posts the phone with the typed code. On success a
 * result dialog closes itself after 2000 ms; its dismiss opens home on the Me tab when the flow
 * type passed at start is "reg", and otherwise finishes the page. The keyboard's done action
 * commits only while the commit button is enabled.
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

import com.hjq.widget.view.CountdownView;
import com.zh.liqi.R;

import com.hjq.base.BaseDialog;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import app.aop.ActivityLauncher;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.BindMobile;
import app.api.SendSms;
import com.zh.liqi.manager.FormValidator;
import com.zh.liqi.ui.dialog.ResultDialogBuilder;
import app.config.CommonUtils;
import app.ui.fragment.MeFragment;

/**
 *    重置手机号
 */
public final class PhoneResetActivity extends BaseActivity implements TextView.OnEditorActionListener {


    /**
     * Flow type taken from the "code" extra put in by start; "reg" makes a successful bind go home
     * instead of just closing.
     */
    private String flowType;
    private EditText phoneInput;
    private EditText codeInput;
    private CountdownView countdownView;
    private Button commitButton;

    @Override
    public int getLayoutId() {
        return R.layout.phone_reset_activity;
    }

    @Override
    public void initView() {
        // getStringExtra gives null when the extra was not put into the intent.
        flowType = getIntent().getStringExtra("code");
        phoneInput = findViewById(R.id.et_phone_reset_phone);
        codeInput = findViewById(R.id.et_phone_reset_code);
        countdownView = findViewById(R.id.cv_phone_reset_countdown);
        commitButton = findViewById(R.id.btn_phone_reset_commit);

        setOnClickListener(countdownView, commitButton);
        codeInput.setOnEditorActionListener(this);

        // Both inputs are registered with FormValidator, with the commit button as its main view.
        FormValidator.with(this)
                .addView(phoneInput)
                .addView(codeInput)
                .setMainView(commitButton)
                .build();
    }

    @Override
    public void initData() {

    }

    /**
     *    启动页面
     */
    @ActivityLauncher
    public static void start(Context context, String code) {
        Intent intent = new Intent(context, PhoneResetActivity.class);
        intent.putExtra("code",code);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android, since there is no current task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == countdownView) {
            // The format check runs locally first, so no request is made for a malformed number;
            // the shake animation and toast point at the field.
            if (!CommonUtils.isPhoneNumber(phoneInput.getText().toString())) {
                phoneInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }

            IRequestApi send = new SendSms().setMobile(phoneInput.getText().toString());
            PostRequest call = HttpCancelHelper.createRequestH(this).api(send);
            call.request(new HttpCallback<ApiResponse<Void>>(this) {
                @Override
                public void onSucceed(ApiResponse<Void> data) {
                    // 请求成功后重新启动倒计时
                    toast(R.string.common_code_send_hint);
                    countdownView.start();
                }
            });

        } else if (view == commitButton) {
            // The phone is checked again on commit because it could have been edited after the
            // code was sent; the captcha text is sent exactly as typed.
            if (!CommonUtils.isPhoneNumber(phoneInput.getText().toString())) {
                phoneInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }

            // 隐藏软键盘
            hideKeyboard(getCurrentFocus());

            IRequestApi send = new BindMobile()
                    .setMobile(phoneInput.getText().toString())
                    .setCaptcha(codeInput.getText().toString());
            PostRequest call = HttpCancelHelper.createRequestH(this).api(send);
            call.request(new HttpCallback<ApiResponse<Void>>(this) {
                @Override
                public void onSucceed(ApiResponse<Void> voidApiResponse) {
                    new ResultDialogBuilder.Builder(getActivity())
                            .setIcon(R.drawable.finish_ic)
                            .setMessage(R.string.phone_reset_commit_succeed)
                            // 自动关闭
                            .setDuration(2000)
                            .setOnDismissListener(new BaseDialog.OnDismissListener() {
                                @Override
                                public void onDismiss(BaseDialog dialog) {
                                    // Reads the flow type stored in initView; "reg" sends the user
                                    // to home with the Me tab selected.
                                    if (getFlowType(PhoneResetActivity.this).equals("reg")){
                                        HomeActivity.startHomeWithTab(getContext(), MeFragment.class);
                                    }else {
                                        finish();
                                    }
                                }
                            })
                            .show();
                }
            });
        }
    }

    /**
     *   输入法动作的回调
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is handled. When the button is disabled, the case falls through to
        // default and false is returned, so the system handles the action.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                if (commitButton.isEnabled()) {
                    // 模拟触发按钮点击
                    onClick(commitButton);
                    return true;
                }
            default:
                break;
        }
        return false;
    }


    /**
     * Static accessors that return the private countdown view and flow type of the given instance.
     */
    public static CountdownView getCountdownView(PhoneResetActivity activity) {
        return activity.countdownView;
    }

    public static String getFlowType(PhoneResetActivity activity) {
        return activity.flowType;
    }
}
