/*
 * Runs the SMS-code login screen: the phone and code inputs are bound to a submit button, the
 * countdown view requests a code, and submitting first verifies the code with SmsCheck and only
 * then logs in with MobileLogin. The WeChat path shows a privacy popup while AppConfig's
 * show-protocol flag is set, then goes through SocialClient, whose success callback posts a
 * WxLoginRequest. Both login responses copy the same user fields and token into the AppConfig
 * singleton, open HomeActivity on the MeFragment tab, and send an online message when the socket
 * is open. Keyboard events, registered after a delay, slide the form up and shrink the header.
 */
package com.zh.liqi.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import androidx.annotation.Nullable;

import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.SubmitButton;
import com.zh.liqi.R;
import com.zh.liqi.app.AppApplication;
import com.zh.liqi.socket.JWebSocketClientService;
import com.zh.liqi.ui.popup.XieYiPopup;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import app.aop.ActivityLauncher;
import app.aop.SingleClick;
import app.base.BaseActivity;
import com.zh.liqi.manager.FormValidator;
import com.client.app.keyboard.KeyboardWatcher;
import com.client.social.Platform;
import com.client.social.SocialClient;
import com.client.social.SocialLogin;
import app.api.MobileLogin;
import app.api.SendSms;
import app.api.SmsCheck;
import app.api.WxLoginRequest;
import app.chat.ChatApi;
import app.config.AppConfig;
import app.config.AppConstants;
import app.config.CommonUtils;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.LoginResult;
import app.model.UserProfile;
import app.ui.fragment.MeFragment;

import okhttp3.Call;

/**
 *    desc   : 验证码登录界面
 */

public final class LoginActivity extends BaseActivity
        implements SocialLogin.OnLoginListener, KeyboardWatcher.OnKeyboardListener, TextView.OnEditorActionListener {

    private RelativeLayout topLayout;
    private ViewGroup loginBody;
    private SubmitButton commitButton;
    private EditText phoneInput;
    private View otherLoginLayout;
    private View qqIcon, wechatIcon;
    private EditText codeInput;
    private CountdownView countdownView;
    private TextView pwdLoginText;
    private AppCompatCheckBox agreeCheck;

    /**
     * Header scale while the keyboard is open: onKeyboardOpened animates scaleX and scaleY from
     * 1.0 to 0.8 and onKeyboardClosed from 0.8 back to 1.0.
     */
    private final float scaleFactor = 0.8f;
    /**
     * Duration in milliseconds shared by the body and header animations in both keyboard
     * callbacks.
     */
    private final int animDuration = 300;

    @Override
    public int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    public void initView() {
        agreeCheck = findViewById(R.id.check);
        topLayout = findViewById(R.id.rl_top);
        pwdLoginText = findViewById(R.id.tv_login_pwd);
        countdownView = findViewById(R.id.cv_register_countdown);
        loginBody = findViewById(R.id.ll_login_body);
        phoneInput = findViewById(R.id.et_login_phone);
        codeInput = findViewById(R.id.et_register_code);
        commitButton = findViewById(R.id.btn_login_commit);
        otherLoginLayout = findViewById(R.id.ll_login_other);
        qqIcon = findViewById(R.id.iv_login_qq);
        wechatIcon = findViewById(R.id.iv_login_wechat);

        setOnClickListener(countdownView, commitButton, qqIcon, wechatIcon, pwdLoginText);
        setOnClickListener(R.id.tv_yh, R.id.tv_ys);

        codeInput.setOnEditorActionListener(this);

        // Binds both inputs to commitButton through FormValidator; onEditorAction reads
        // commitButton.isEnabled before it submits.
        FormValidator.with(this)
                .addView(phoneInput)
                .addView(codeInput)
                .setMainView(commitButton)
                .build();


        EasyLog.print("phone:  " + AppConfig.getInstance().getPhone());
    }

    @Override
    public void initData() {

        // Keyboard animations are only hooked up when registerKeyboardListener runs, 500 ms
        // after data init.
        postDelayed(this::registerKeyboardListener, 500);

        // Each icon is hidden on its own when its app is missing, and the whole third-party block
        // only when both are hidden.
        if (!SocialClient.isAppInstalled(this, Platform.QQ)) {
            qqIcon.setVisibility(View.GONE);
        }

        if (!SocialClient.isAppInstalled(this, Platform.WECHAT)) {
            wechatIcon.setVisibility(View.GONE);
        }

        if (qqIcon.getVisibility() == View.GONE && wechatIcon.getVisibility() == View.GONE) {
            // 如果第三方登录的按钮都没有安装，那么就隐藏第三方登录布局
            otherLoginLayout.setVisibility(View.GONE);
        }

        // Runs after the block check, so the QQ button stays hidden even with QQ installed, while
        // the block itself stays visible if only QQ was installed.
        qqIcon.setVisibility(View.GONE);

        // 自动填充手机号
        phoneInput.setText(AppConfig.getInstance().getPhone());
        // getInstance is null-checked before isOpen; the offline message goes out only when the
        // version is current and the socket is open.
        if (!AppConfig.getInstance().isVersionOutdated()
                && JWebSocketClientService.getInstance() != null
                && JWebSocketClientService.getInstance().isOpen()) {
            // 发送离线消息
            JWebSocketClientService.getInstance().sendMessage(ChatApi.buildOfflineJson());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to SocialClient after the default handling, with this
        // activity as the first argument.
        SocialClient.onActivityResult(this, requestCode, resultCode, data);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The submit path checks, in order, the agreement box, the phone format and a non-empty
        // code; each failure shows a toast and a button error and returns before any request is
        // made.
        if (view == commitButton) {
            // 隐藏软键盘
            CommonUtils.hideSoftInput(this);

            if (!agreeCheck.isChecked()) {
                toast("请仔细阅读并同意隐私声明和用户协议");
                // The unchecked box passes 1000 to showError, while the two input errors below
                // pass 3000.
                this.commitButton.showError(1000);
                return;
            }

            // 判断手机号是否合法
            if (!CommonUtils.isPhoneNumber(phoneInput.getText().toString())) {
                phoneInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                commitButton.showError(3000);
                toast(R.string.common_phone_input_error);
                return;
            }

            if (isEmpty(codeInput.getText().toString())) {
                codeInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                commitButton.showError(3000);
                toast("请输入验证码");
                return;
            }

            // A valid form goes to registerWithCode, which must pass SmsCheck before loginWithCode
            // is reached.
            registerWithCode();
        } else if (view == qqIcon || view == wechatIcon) {

            // Unlike the submit path, this refusal only hides the keyboard and toasts, leaving
            // commitButton untouched.
            if (!agreeCheck.isChecked()) {
                CommonUtils.hideSoftInput(this);
                toast("请仔细阅读并同意隐私声明和用户协议");
                return;
            }
            Platform platform;
            if (view == qqIcon) {
                platform = Platform.QQ;
            } else if (view == wechatIcon) {
                platform = Platform.WECHAT;
            } else {
                throw new IllegalStateException("are you ok?");
            }

            // 第三方授权登录
            thirdPartyLogin();
        } else if (view == countdownView) {
            // 判断手机号是否合法
            if (!CommonUtils.isPhoneNumber(phoneInput.getText().toString())) {
                // An invalid number shakes the field and toasts; no SMS request is sent and the
                // countdown does not start.
                phoneInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            // 发送验证码
            sendSmsCode();
        } else if (view == pwdLoginText) {
            // 跳到密码登录界面
            startActivity(LoginActivityPwd.class);
        } else if (view.getId() == R.id.tv_ys) {
            //跳转到隐私
            BrowserActivity.start(this, AppConstants.privacyPolicyUrl);
        } else if (view.getId() == R.id.tv_yh) {
            //跳转到用户协议
            BrowserActivity.start(this, AppConstants.userAgreementUrl);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the code field submits only when commitButton is enabled; returning false in
        // every other case leaves the key event to the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (commitButton.isEnabled()) {
                onClick(commitButton);
                return true;
            }
        }
        return false;
    }

    /**
     * {@link KeyboardWatcher.OnKeyboardListener}
     */

    @Override
    public void onKeyboardClosed() {
        // 执行登录布局位移动画
        ObjectAnimator loginBodyAnimator =
                ObjectAnimator.ofFloat(loginBody, "translationY", loginBody.getTranslationY(), 0.0F);
        // Animates the body from its current offset back to 0, so a close that arrives mid-way
        // through the open animation does not jump.
        loginBodyAnimator.setDuration(animDuration);
        loginBodyAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        loginBodyAnimator.start();

        // A header that was never moved is not re-scaled, so the 0.8 to 1.0 scale runs only after
        // onKeyboardOpened has shifted it.
        if (topLayout.getTranslationY() == 0.0F) {
            return;
        }
        // 执行顶部布局缩放动画
        topLayout.setPivotX(topLayout.getWidth() / 2.0F);
        // Pivot at the bottom centre keeps the header's lower edge in place while it scales, so it
        // shrinks toward the form.
        topLayout.setPivotY(topLayout.getHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(topLayout, "scaleX", scaleFactor, 1.0F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(topLayout, "scaleY", scaleFactor, 1.0F);
        animatorSet.play(
                ObjectAnimator.ofFloat(topLayout, "translationY", topLayout.getTranslationY(), 0.0F))
                .with(scaleXAnimator)
                .with(scaleYAnimator);
        animatorSet.setDuration(animDuration);
        animatorSet.start();
    }

    /**
     * Both the body and the header shift by commitButton's height rather than by keyboardHeight;
     * e.g. a 48 px tall button moves both to -48 px while the header scales to 0.8.
     */
    @Override
    public void onKeyboardOpened(int keyboardHeight) {
        // Execute Login Layout Shift Animation
        ObjectAnimator loginBodyAnimator =
                ObjectAnimator.ofFloat(loginBody, "translationY", 0.0F, -commitButton.getHeight());
        loginBodyAnimator.setDuration(animDuration);
        loginBodyAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        loginBodyAnimator.start();
        // Execute Top Layout Zoom Animation
        topLayout.setPivotX(topLayout.getWidth() / 2.0F);
        topLayout.setPivotY(topLayout.getHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(topLayout, "scaleX", 1.0F, scaleFactor);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(topLayout, "scaleY", 1.0F, scaleFactor);
        animatorSet.play(
                ObjectAnimator.ofFloat(topLayout, "translationY", 0.0F, -commitButton.getHeight()))
                .with(scaleXAnimator)
                .with(scaleYAnimator);
        animatorSet.setDuration(animDuration);
        animatorSet.start();
    }

    /**
     * {@link SocialLogin.OnLoginListener}
     *
     * @param platform       平台名称
     */
    @Override
    public void onCancel(Platform platform) {
        toast("取消第三方登录");
    }

    /**
     * {@link SocialLogin.OnLoginListener}
     *
     * @param platform       平台名称
     */
    @Override
    public void onError(Platform platform, Throwable t) {
        toast("第三方登录出错：" + t.getMessage());
    }

    /**
     * {@link SocialLogin.OnLoginListener}
     *
     * @param platform        平台名称
     */
    @Override
    public void onSucceed(Platform platform, SocialLogin.LoginData data) {
        // Drops the result once the activity is finishing or destroyed, since the login below
        // would show dialogs and start activities from it.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Only a WECHAT result starts a server login; any other platform falls through to the
        // logging below with no request.
        switch (platform) {
            case WECHAT:
                loginWithWechat(data.getOpenId(), data.getAvatar(), data.getName(), data.getSex(), data.getUnionId());
                break;
            default:
                break;
        }


        EasyLog.print("昵称：" + data.getName() + "\n性别：" + data.getSex());
        EasyLog.print("openid：" + data.getOpenId());
        EasyLog.print("avatar：" + data.getAvatar());
        EasyLog.print("unionid：" + data.getUnionId());
    }

    /**
     * 验证码登录
     */
    private  void loginWithCode() {
        // Reached from registerWithCode through doLogin after the code check succeeds; the device
        // id sent is whatever loadDeviceIds last stored in AppConfig.
        showDialog();
        View focusView = getCurrentFocus();
        hideKeyboard(focusView);

        HttpCancelHelper.createRequestH(this)
                .api(new MobileLogin()
                        .setMobile(phoneInput.getText().toString())
                        .setCaptcha(codeInput.getText().toString())
                        .setDeviceName(CommonUtils.getDeviceBrand() + " " + CommonUtils.getDeviceModel())
                        .setDeviceId(AppConfig.getInstance().getOaid()))
                .request(new HttpCallback<ApiResponse<LoginResult>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<LoginResult> c_) {
                        // Clearing the show-protocol flag means later taps on the WeChat icon skip
                        // the privacy popup and log in directly.
                        AppConfig.getInstance().setShowXy(false);
                        AppConfig.getInstance().setAvatar(c_.getData().userinfo.avatar);
                        AppConfig.getInstance().setPhone(c_.getData().userinfo.mobile);
                        AppConfig.getInstance().setUserId(c_.getData().userinfo.user_id);
                        AppConfig.getInstance().setUserName(c_.getData().userinfo.nickname);
                        AppConfig.getInstance().setScore(c_.getData().userinfo.score);
                        // is_password from the response is stored through setIsNewUser.
                        AppConfig.getInstance().setIsNewUser(c_.getData().is_password);
                        AppConfig.getInstance().setToken(c_.getData().userinfo.token);
                        // Home opens first; the button's success state is posted 1000 ms later,
                        // after the new screen has been started.
                        HomeActivity.startHomeWithTab(getContext(), MeFragment.class);
                        postDelayed(() -> {
                            commitButton.showSucceed();
                        }, 1000);
                        // Same guard as the offline message in initData, here sending the online
                        // message with the push registration id.
                        if (!AppConfig.getInstance().isVersionOutdated()
                                && JWebSocketClientService.getInstance() != null
                                && JWebSocketClientService.getInstance().isOpen()) {
                            // 发送上线消息
                            JWebSocketClientService.getInstance().sendMessage(ChatApi.buildOnlineJson(
                                    AppConstants.getPushRegistrationId(getContext())));
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        // Progress starts with the request; the success and error states are both
                        // posted 1000 ms after the result arrives.
                        commitButton.showProgress();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base callback handles the failure first, then the button shows its
                        // error for 3000 after a 1000 ms delay.
                        super.onFail(e);
                        postDelayed(() -> {
                            commitButton.showError(3000);
                        }, 1000);
                    }
                });
    }

    /**
     * 第三方登录
     */
    private void thirdPartyLogin() {
        // Starts the OAID lookup before any login; the id arrives through a callback, so the value
        // stored in AppConfig may not be set yet when the request is built.
        loadDeviceIds();
        // While the flag is set, login waits for the popup: accepting clears the flag, initializes
        // the SDKs and logs in, rejecting only dismisses it.
        if (AppConfig.getInstance().isShowXy()) {
            // 显示协议弹框
            XieYiPopup popup = new XieYiPopup(this);
            popup.showPopupWindow();
            popup.setOkListener(popupView -> acceptPrivacy(popup, popupView));
            popup.setCancelListener(popupView -> rejectPrivacy(popup, popupView));
        } else {
            loadDeviceIds();
            // Logs in on Platform.WECHAT with this activity as listener, so the outcome comes back
            // to onSucceed, onCancel or onError.
            SocialClient.login(this, Platform.WECHAT, this);
        }
    }

    /**
     * 微信登录
     */
    private void loginWithWechat(String openid,
                                 String avatar,
                                 String nickname,
                                 String gender,
                                 String unionid) {
        // Called only from onSucceed for WECHAT; the profile fields come straight from
        // SocialLogin.LoginData and the device name is brand and model joined by a space.
        showDialog();
        View focusView = getCurrentFocus();
        hideKeyboard(focusView);

        HttpCancelHelper.createRequestH(this)
                .api(new WxLoginRequest()
                        .setOpenid(openid)
                        .setAvatar(avatar)
                        .setGender(gender)
                        .setNickname(nickname)
                        .setUnionid(unionid)
                        .setDeviceName(CommonUtils.getDeviceBrand() + " " + CommonUtils.getDeviceModel())
                        .setDeviceId(AppConfig.getInstance().getOaid()))
                .request(new HttpCallback<ApiResponse<UserProfile>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<UserProfile> c_) {
                        // Mirrors loginWithCode, but the fields are read from UserProfile directly
                        // instead of from a nested userinfo.
                        AppConfig.getInstance().setShowXy(false);
                        AppConfig.getInstance().setAvatar(c_.getData().avatar);
                        AppConfig.getInstance().setPhone(c_.getData().mobile);
                        AppConfig.getInstance().setUserId(c_.getData().user_id);
                        AppConfig.getInstance().setUserName(c_.getData().nickname);
                        AppConfig.getInstance().setScore(c_.getData().score);
                        AppConfig.getInstance().setToken(c_.getData().token);
                        AppConfig.getInstance().setIsNewUser(c_.getData().is_password);
                        postDelayed(() -> {
                            commitButton.showSucceed();
                        }, 1000);

                        // An account whose returned mobile is reported empty goes to
                        // PhoneResetActivity with "reg" instead of opening home.
                        if (needsPasswordReset(LoginActivity.this, c_.getData().mobile)) {
                            PhoneResetActivity.start(getActivity(), "reg");
                        } else {
                            HomeActivity.startHomeWithTab(getContext(), MeFragment.class);
                        }
                        if (!AppConfig.getInstance().isVersionOutdated()
                                && JWebSocketClientService.getInstance() != null
                                && JWebSocketClientService.getInstance().isOpen()) {
                            // 发送上线消息
                            JWebSocketClientService.getInstance().sendMessage(ChatApi.buildOnlineJson(
                                    AppConstants.getPushRegistrationId(getContext())));
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        commitButton.showProgress();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                            commitButton.showError(3000);
                        }, 1000);
                    }
                });
    }

    /**
     * 立即注册
     */
    private void registerWithCode() {
        // Verifies phone and code with SmsCheck; only a success reaches doLogin, and a failure
        // shows the button error and stops there.
        showDialog();
        HttpCancelHelper.createRequestH(this)
                .api(new SmsCheck()
                        .setCaptcha(codeInput.getText().toString())
                        .setMobile(phoneInput.getText().toString()))
                .request(new HttpCallback<ApiResponse<Void>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<Void> c_) {
                        doLogin(LoginActivity.this);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                            commitButton.showError(3000);
                        }, 1000);
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        // On success the server message is shown and the countdown starts; a failed request leaves
        // the countdown idle.
        showDialog();
        HttpCancelHelper.createRequestH(this)
                .api(new SendSms()
                        .setMobile(phoneInput.getText().toString()))
                .request(new HttpCallback<ApiResponse<Void>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<Void> c_) {
                        toast(c_.getMsg());
                        countdownView.start();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    private void loadDeviceIds() {
        // The GUID is read first so the error callback can store it as the device id when the OAID
        // lookup fails.
        final String guid = DeviceIdentifier.getGUID(this);
        EasyLog.print("getGUID ：" + guid);
        EasyLog.print("getAndroidID ：" + DeviceIdentifier.getAndroidID(this));

        DeviceID.getOAID(this, new IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                EasyLog.print("getOAID ：" + oaid);
                AppConfig.getInstance().setOaid(oaid);
            }

            @Override
            public void onOAIDGetError(Exception error) {
                EasyLog.print("OAIDGetError ：" + error.toString());
                // Falling back to the GUID means AppConfig holds a device id after either callback
                // has run.
                AppConfig.getInstance().setOaid(guid);
            }
        });

    }

    private void registerKeyboardListener() {
        KeyboardWatcher.with(this).setListener(this);
    }

    /**
     * Clears the flag before initSdk and login, so the popup does not come back on the next
     * third-party tap.
     */
    private void acceptPrivacy(XieYiPopup popup, View popupView){
        popup.dismiss();
        AppConfig.getInstance().setShowXy(false);
        AppApplication.initSdk(getApplication());

        SocialClient.login(this, Platform.WECHAT, this);
    }

    /**
     * Leaves the show-protocol flag set, so the next third-party tap shows the popup again.
     */
    private void rejectPrivacy(XieYiPopup popup, View popupView){
        popup.dismiss();

        toast("请暂时使用手机号登录");
    }

    /**
     * Static entry used by the SmsCheck callback in registerWithCode to reach the private
     * loginWithCode.
     */
    public static void doLogin(LoginActivity activity){
        activity.loginWithCode();
    }

    /**
     * True when the activity's isEmpty reports the mobile empty; loginWithWechat uses it to pick
     * between the phone reset screen and home.
     */
    public static boolean needsPasswordReset(LoginActivity activity, String mobile){
        return activity.isEmpty(mobile);
    }

    /**
     * Exposes the private submit button so code holding a LoginActivity can drive its progress,
     * success or error state.
     */
    public static SubmitButton getSubmitButton(LoginActivity activity) {
        return activity.commitButton;
    }

    /**
     * Exposes the private countdown view to code holding a LoginActivity.
     */
    public static CountdownView getCountdownView(LoginActivity activity){
        return activity.countdownView;
    }

    @ActivityLauncher
    public static void start(Context context, String phone, String password) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        // A context that is not an Activity has no task to start into, so the new-task flag is
        // added before startActivity.
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
