/*
 * Runs the password login screen: it binds the phone and password fields, the agreement checkbox
 * and the social login icons. It checks input when submit is tapped and then posts a login
 * request. On success, that request copies the returned user fields into the AppConfig singleton
 * and opens HomeActivity on the MeFragment tab. A keyboard watcher, registered 500 ms after
 * initData, drives paired animations: the login body slides up and the top area shrinks while the
 * keyboard is open, and both return when it closes. The WeChat path may first show an agreement
 * popup, then reads device ids and calls SocialClient. Its onSucceed callback posts a second login
 * request with the returned profile, and both requests report progress and outcome through the
 * same SubmitButton.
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
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.WxLoginRequest;
import app.api.LoginRequest;
import app.model.UserProfile;
import app.model.LoginResult;
import com.zh.liqi.manager.FormValidator;
import com.client.app.keyboard.KeyboardWatcher;
import app.chat.ChatApi;
import app.ui.fragment.MeFragment;
import app.config.AppConstants;
import app.config.AppConfig;
import app.config.CommonUtils;
import com.client.social.Platform;
import com.client.social.SocialClient;
import com.client.social.SocialLogin;

import okhttp3.Call;

/**
 *    desc   : 密码登录界面
 */
public final class LoginActivityPwd extends BaseActivity
        implements SocialLogin.OnLoginListener, KeyboardWatcher.OnKeyboardListener, TextView.OnEditorActionListener {

    /**
     * Moved up by the submit button's height while the keyboard is open and animated back to a
     * translation of 0 when it closes.
     */
    private ViewGroup loginBody;

    private EditText phoneInput;
    private EditText passwordInput;
    private TextView codeLoginText;
    private TextView forgetPasswordText;
    private AppCompatCheckBox agreeCheck;
    private SubmitButton submitButton;

    private View otherLoginLayout;
    private View qqIcon;
    private View wechatIcon;

    /**
     * Scaled and moved together with loginBody by the keyboard callbacks, pivoting on its bottom
     * centre.
     */
    private RelativeLayout topLayout;
    /**
     * The top area shrinks to 0.8 of its size when shifted, and the restore in onKeyboardClosed
     * starts from this same value.
     */
    private final float scaleFactor = 0.8f; // 缩放比例
    /**
     * Duration in milliseconds shared by every keyboard animation, so the body and top area move
     * in step.
     */
    private final int animDuration = 300; // 动画持续时间


    @Override
    public int getLayoutId() {
        return R.layout.login_activity_pwd  ;
    }

    @Override
    public void initView() {
        topLayout = findViewById(R.id.rl_top);
        agreeCheck = findViewById(R.id.check);
        loginBody = findViewById(R.id.ll_login_body);
        phoneInput = findViewById(R.id.et_login_phone);
        passwordInput = findViewById(R.id.et_login_password);
        codeLoginText = findViewById(R.id.tv_login_yzm);
        forgetPasswordText = findViewById(R.id.tv_wj_pwd);
        submitButton = findViewById(R.id.btn_login_commit);
        otherLoginLayout = findViewById(R.id.ll_login_other);
        qqIcon = findViewById(R.id.iv_login_qq);
        wechatIcon = findViewById(R.id.iv_login_wechat);

        // Both calls route taps to onClick below; the agreement links tv_yh and tv_ys are
        // registered only by id, so onClick matches them through getId rather than a field.
        setOnClickListener(submitButton, qqIcon, wechatIcon, codeLoginText, forgetPasswordText);
        setOnClickListener(R.id.tv_login_yzm,R.id.tv_yh,R.id.tv_ys);

        // Lets the IME Done action on the password field submit the form through onEditorAction.
        passwordInput.setOnEditorActionListener(this);


        // submitButton is passed as the validator's main view for both fields; onEditorAction only
        // submits while that button is enabled.
        FormValidator.with(this)
                .addView(phoneInput)
                .addView(passwordInput)
                .setMainView(submitButton)
                .build();
    }

    @Override
    public void initData() {

        // Registration is deferred by 500 ms, so no keyboard open or close callback can arrive
        // before that delay has passed.
        postDelayed(()-> registerKeyboardListener(),500);

        // 判断用户是否安装了某个平台，例如：没有安装 QQ 就隐藏 QQ 登录选项
        if (!SocialClient.isAppInstalled(this, Platform.QQ)) {
            qqIcon.setVisibility(View.GONE);
        }

        if (!SocialClient.isAppInstalled(this, Platform.WECHAT)) {
            wechatIcon.setVisibility(View.GONE);
        }

        // The whole third-party row is hidden only when both icons are gone after the install
        // checks.
        if (qqIcon.getVisibility() == View.GONE && wechatIcon.getVisibility() == View.GONE) {
            // 隐藏第三方登录
            otherLoginLayout.setVisibility(View.GONE);
        }

        qqIcon.setVisibility(View.GONE);

        // The phone field is prefilled from the value stored in AppConfig, which a successful
        // login writes.
        phoneInput.setText(AppConfig.getInstance().getPhone());
        passwordInput.setText(getString("password"));

        // The offline message is sent only when the version is not outdated and the socket service
        // instance exists and is open; the null check comes before isOpen, so a missing service is
        // skipped.
        if (!AppConfig.getInstance().isVersionOutdated()&&JWebSocketClientService.getInstance()!=null&&JWebSocketClientService.getInstance().isOpen()){
            JWebSocketClientService.getInstance().sendMessage(ChatApi.buildOfflineJson());
        }
    }

    /**
     * 注册键盘监听
     */
    private void registerKeyboardListener() {
        KeyboardWatcher.with(this).setListener(this);
    }

    /**
     * {@link KeyboardWatcher.OnKeyboardListener}
     */

    @Override
    public void onKeyboardClosed() {
        // 登录区域复位
        ObjectAnimator moveUpAnimator = ObjectAnimator.ofFloat(loginBody, "translationY", loginBody.getTranslationY(), 0);
        moveUpAnimator.setDuration(animDuration);
        moveUpAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        moveUpAnimator.start();
        // A top area with no translation was never shifted, so the scale restore is skipped; the
        // login body above still animates back regardless.
        if (topLayout.getTranslationY()==0){
            return;
        }
        // 缩放中心设为 view 的底部中点
        topLayout.setPivotX(topLayout.getWidth() / 2f);
        // Pivot at the bottom centre, e.g. width 1080 and height 600 give pivot (540, 600), so the
        // scale keeps the bottom edge fixed and the area grows or shrinks toward it.
        topLayout.setPivotY(topLayout.getHeight());

        // 顶部区域恢复原大小并复位
        AnimatorSet scaleSet = new AnimatorSet();
        // The restore starts from scaleFactor rather than the current scale, so it has to stay in
        // step with the shrink in onKeyboardOpened.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(topLayout, "scaleX", scaleFactor, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(topLayout, "scaleY", scaleFactor, 1f);
        // The move starts from the current translation, so a close that arrives mid-open continues
        // from wherever the top area is.
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(topLayout, "translationY", topLayout.getTranslationY(), 0);
        // play().with() runs the move and both scales together over animDuration.
        scaleSet.play(moveUp).with(scaleX).with(scaleY);
        scaleSet.setDuration(animDuration);
        scaleSet.start();

    }

    @Override
    public void onKeyboardOpened(int keyboardHeight) {
        // 登录区域上移
        ObjectAnimator moveDownAnimator = ObjectAnimator.ofFloat(loginBody, "translationY",0, -submitButton.getHeight());
        // The body moves from 0 to minus the submit button height, e.g. a 150 px button lifts it
        // 150 px; the distance comes from the button, not from keyboardHeight.
        moveDownAnimator.setDuration(animDuration);
        moveDownAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        moveDownAnimator.start();

        // 缩放中心设为 view 的底部中点
        topLayout.setPivotX(topLayout.getWidth() / 2f);
        topLayout.setPivotY(topLayout.getHeight());

        // 顶部区域缩小并上移
        AnimatorSet scaleSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(topLayout, "scaleX", 1f, scaleFactor);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(topLayout, "scaleY", 1f, scaleFactor);
        // The top area lifts by the same distance as the body while scaling from 1 to scaleFactor,
        // e.g. a 600 px tall area becomes 480 px about its bottom edge.
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(topLayout, "translationY", 0, -submitButton.getHeight());
        scaleSet.play(moveUp).with(scaleX).with(scaleY);
        scaleSet.setDuration(animDuration);
        scaleSet.start();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 交给第三方登录处理授权结果
        SocialClient.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * {@link View.OnClickListener}
     */

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == codeLoginText) {
            startActivity(LoginActivity.class);
        } else
          if (v == forgetPasswordText) {
            startActivity(PasswordForgetActivity.class);
        } else if (v == submitButton) {
            CommonUtils.hideKeyboardIfActive(this);
            // Checks run in order: agreement, phone format, then non-empty password. The first
            // failure shows a toast and the button's error state and returns, so loginWithPassword
            // runs only when all three pass.
            if (!agreeCheck.isChecked()) {
                toast("请仔细阅读并同意隐私声明和用户协议");
                // The agreement failure passes 1000 to showError, while the two field failures
                // below pass 3000.
                submitButton.showError(1000);

                return;
            }
            // The raw phone text goes to CommonUtils.isPhoneNumber; on failure only the phone
            // field shakes.
            if (!CommonUtils.isPhoneNumber(phoneInput.getText().toString())) {
                phoneInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                submitButton.showError(3000);
                toast(R.string.common_phone_input_error);
                return;
            }

            // 检查密码是否为空
            if (isEmpty(passwordInput.getText().toString())) {
                passwordInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                submitButton.showError(3000);
                toast("请输入密码");
                return;
            }

            loginWithPassword();
        } else if (v == qqIcon || v == wechatIcon) {
            // Social login is gated by the same agreement checkbox; unlike the submit path, the
            // keyboard is hidden only when this check fails.
            if (!agreeCheck.isChecked()) {
                CommonUtils.hideKeyboardIfActive(this);
                toast("请仔细阅读并同意隐私声明和用户协议");
                return;
            }
            if (v == qqIcon) {
                // QQ 登录
                Platform platform = Platform.QQ;

            } else if (v == wechatIcon) {
                // 微信登录
                Platform platform = Platform.WECHAT;

            } else {
                throw new IllegalStateException("are you ok?");
            }
            loginByWechat();
        }else if (v.getId() == R.id.tv_ys) {
            // 隐私声明
            BrowserActivity.start(this, AppConstants.privacyPolicyUrl);
        } else if (v.getId() == R.id.tv_yh) {
            // 用户协议
            BrowserActivity.start(this, AppConstants.userAgreementUrl);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 处理软键盘的完成事件
        if ((actionId == EditorInfo.IME_ACTION_DONE) && submitButton.isEnabled()) {
            // 触发登录事件
            onClick(submitButton);
            // Returning true consumes the Done action; any other action, or Done while the button
            // is disabled, returns false so default editor handling continues.
            return true;
        }
        return false;
    }

    /**
     * 第三方登录监听回调
     */

    @Override
    public void onSucceed(Platform platform, SocialLogin.LoginData data) {
        // 登录成功
        if (isFinishing() || isDestroyed()) {
            // The social callback can arrive while the activity is finishing or destroyed;
            // returning here avoids starting a request or logging for a closed screen.
            return;
        }
        // Only WECHAT leads to a server login; any other platform falls to default, and only the
        // log lines below run.
        switch (platform) {
            case WECHAT:
                loginWithWechat(data.getOpenId(), data.getAvatar(), data.getName(), data.getSex(), data.getUnionId());
                break;
            default:
                break;
        }

        EasyLog.print("昵称：" + data.getName() + "\n性别：" + data.getSex());
        EasyLog.print("getOpenid：" + data.getOpenId());
        EasyLog.print("getUnionid：" + data.getUnionId());
    }

    /**
     * Failure and cancel only show a toast; neither changes the submit button's state.
     */
    @Override
    public void onError(Platform platform, Throwable t) {
        // 登录失败
        toast("第三方登录出错：" + t.getMessage());
    }

    @Override
    public void onCancel(Platform platform) {
        // 登录取消
        toast("取消第三方登录");
    }


    /**
     * Sends the account, the password and a device name built as brand, a space, then model (brand
     * "A" and model "B" give "A B"), with the OAID stored in AppConfig as device id.
     */
    private void loginWithPassword() {
        // 隐藏键盘
        hideKeyboard(getCurrentFocus());
        // 发起登录请求
        HttpCancelHelper.createRequestH(this)
                .api(new LoginRequest()
                        .setAccount(phoneInput.getText().toString())
                        .setPassword(passwordInput.getText().toString())
                        .setDeviceName(CommonUtils.getPhoneBrand() + " " + CommonUtils.getPhoneModel())
                        .setDeviceId(AppConfig.getInstance().getOaid()))
                .request(new HttpCallback<ApiResponse<LoginResult>>(this) {

                    @Override
                    public void onSucceed(ApiResponse<LoginResult> result) {
                        // setShowXy(false) also means a later WeChat tap on this screen skips the
                        // agreement popup in loginByWechat.
                        AppConfig.getInstance().setShowXy(false);
                        AppConfig.getInstance().setAvatar(result.getData().userinfo.avatar);
                        AppConfig.getInstance().setPhone(result.getData().userinfo.mobile);
                        AppConfig.getInstance().setUserId(result.getData().userinfo.user_id);
                        AppConfig.getInstance().setUserName(result.getData().userinfo.nickname);
                        AppConfig.getInstance().setScore(result.getData().userinfo.score);
                        AppConfig.getInstance().setToken(result.getData().userinfo.token);
                        // This path always stores isNewUser as true, while the WeChat path copies
                        // is_password from its response.
                        AppConfig.getInstance().setIsNewUser(true);
                        postDelayed(()->enableButton(),1000);
                        HomeActivity.startHomeWithTab(getContext(), MeFragment.class);

                        postDelayed(()->enableButtonAfterLogin(),1000);

                        HomeActivity.startHomeWithTab(getContext(), MeFragment.class);

                        // The socket announces the user online with the push registration id under
                        // the same guard as the offline message in initData.
                        if (!AppConfig.getInstance().isVersionOutdated()&&JWebSocketClientService.getInstance()!=null&&JWebSocketClientService.getInstance().isOpen()){
                            JWebSocketClientService.getInstance().sendMessage(ChatApi.buildOnlineJson(AppConstants.getPushRegistrationId(getContext())));
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        // onStart puts the button into progress; onSucceed or onFail moves it out
                        // of that state one second later through postDelayed.
                        submitButton.showProgress();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        // super.onFail keeps the base callback's failure handling, and the
                        // button's error state follows one second later.
                        super.onFail(e);

                        postDelayed(()->enableButtonLater(),1000);
                    }

                    private void enableButton(){
                        submitButton.showSucceed();
                    }

                    private void enableButtonAfterLogin(){
                        submitButton.showSucceed();
                    }

                    private void enableButtonLater(){
                        submitButton.showError(3000);
                    }
                });
    }


    private void loginByWechat() {
        // isShowXy decides whether the agreement popup comes first. When it is false, device ids
        // are read and SocialClient.login starts at once with this activity as listener, so
        // results come back through onSucceed, onError or onCancel.
        if (AppConfig.getInstance().isShowXy()) {
            XieYiPopup xieYiPopup = new XieYiPopup(this);
            xieYiPopup.showPopupWindow();
            // Both listeners dismiss the popup; only the OK one goes on to log in.
            xieYiPopup.setOkListener(view -> {
                acceptPrivacy(xieYiPopup, view);
            });
            xieYiPopup.setCancelListener(view -> {
                rejectPrivacy(xieYiPopup, view);
            });
        } else {
            initDeviceIds();
            // 正常登录
            SocialClient.login(this, Platform.WECHAT, this);
        }
    }

    /**
     * 接受隐私政策
     */
    private void acceptPrivacy(XieYiPopup xieYiPopup, View view) {

        // Runs the same device-id and login steps as the direct path. In between, it records
        // acceptance with setShowXy(false), so the popup is not shown again, and initialises the
        // SDKs through AppApplication.initSdk before login starts.
        initDeviceIds();

        xieYiPopup.dismiss();
        AppConfig.getInstance().setShowXy(false);

        AppApplication.initSdk(getApplication());
        // 正常登录
        SocialClient.login(this, Platform.WECHAT, this);
    }

    /**
     * 拒绝隐私政策
     */
    private void rejectPrivacy(XieYiPopup xieYiPopup, View view) {

        // Rejecting only dismisses and toasts; no login starts and isShowXy stays true, so the
        // next WeChat tap shows the popup again.
        xieYiPopup.dismiss();
        toast("请暂时使用手机号登陆");

    }

    /**
     * 微信登录
     */
    private void loginWithWechat(String openId, String icon, String nick, String sex, String unionid) {
        // Unlike the password path, this one shows a dialog before the request. The profile fields
        // from the social SDK are sent with the same device name and device id format as
        // loginWithPassword.
        showDialog();
        // 隐藏键盘
        hideKeyboard(getCurrentFocus());
        // 发起登录请求
        HttpCancelHelper.createRequestH(this)
                .api(new WxLoginRequest().setOpenid(openId)
                        .setAvatar(icon).setGender(sex).setUnionid(unionid).setNickname(nick)
                        .setDeviceName(CommonUtils.getPhoneBrand() + " " + CommonUtils.getPhoneModel())
                        .setDeviceId(AppConfig.getInstance().getOaid()))
                .request(new HttpCallback<ApiResponse<UserProfile>>(this) {

                    @Override
                    public void onSucceed(ApiResponse<UserProfile> result) {
                        AppConfig.getInstance().setShowXy(false);
                        AppConfig.getInstance().setAvatar(result.getData().avatar);
                        AppConfig.getInstance().setPhone(result.getData().mobile);
                        AppConfig.getInstance().setUserId(result.getData().user_id);
                        AppConfig.getInstance().setUserName(result.getData().nickname);
                        AppConfig.getInstance().setScore(result.getData().score);
                        AppConfig.getInstance().setToken(result.getData().token);
                        // isNewUser takes is_password from the response here, unlike the fixed
                        // true on the password path.
                        AppConfig.getInstance().setIsNewUser(result.getData().is_password);
                        postDelayed(()-> enableButton(),1000);
                        // 没有手机号时去绑定手机号，否则跳转到主页
                        if (isEmpty(result.getData().mobile)) {
                            PhoneResetActivity.start(getActivity(), "reg");
                        } else {
                            HomeActivity.startHomeWithTab(getContext(), MeFragment.class);
                        }

                        if (!AppConfig.getInstance().isVersionOutdated()&&JWebSocketClientService.getInstance()!=null&&JWebSocketClientService.getInstance().isOpen()){
                            JWebSocketClientService.getInstance().sendMessage(ChatApi.buildOnlineJson(AppConstants.getPushRegistrationId(getContext())));
                        }

                    }

                    @Override
                    public void onStart(Call call) {
                        submitButton.showProgress();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                        postDelayed(()->enableButtonLater(),1000);
                    }

                    private void enableButton(){
                        submitButton.showSucceed();
                    }

                    private void enableButtonLater(){
                        submitButton.showError(3000);
                    }

                });
    }

    /**
     * 读取设备标识并保存 OAID，获取失败时改用 GUID
     */
    private void initDeviceIds() {
        // The GUID is read before the OAID request so the error callback can fall back to it.
        // Either callback writes AppConfig's OAID, so the device id both login requests later read
        // is the OAID or, on error, this GUID.
        String uid = DeviceIdentifier.getGUID(this);
        EasyLog.print("getGUID ：" + uid);
        EasyLog.print("getAndroidID ：" + DeviceIdentifier.getAndroidID(this));
        DeviceID.getOAID(this, new IGetter() {

            @Override
            public void onOAIDGetComplete(String oaId) {
                EasyLog.print("getOAID ：" + oaId);
                AppConfig.getInstance().setOaid(oaId);
            }

            @Override
            public void onOAIDGetError(Exception e) {
                EasyLog.print("OAIDGetError ：" + e.toString());
                AppConfig.getInstance().setOaid(uid);

            }
        });
    }

    /**
     * 启动这个 Activity
     */
    @ActivityLauncher
    public static void start(Context context, String phone, String password) {
        // The phone and password are passed as intent extras under the keys "phone" and
        // "password".
        Intent intent = new Intent(context, LoginActivityPwd.class);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        if (!(context instanceof Activity)) {
            // 非 Activity 的 Context 启动时需要新任务标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
