/*
 * Settings screen. initData fills in the cache size, the masked phone and the update hint. onClick
 * routes each setting row to an update check, a phone or password reset dialog, the browser, the
 * about or ads screen, cache clearing, or a confirm dialog for logout or account cancellation.
 * Dialog callback classes call back through the public *Callback methods, which start reset
 * screens or send a logout request. Both logout paths move to the password login screen and clear
 * the stored session once the request ends. Cache clearing is split between the main thread and
 * ThreadPool, and the new size is posted back.
 */
package com.zh.liqi.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.SwitchButton;
import com.zh.liqi.R;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.api.AndroidUpgrade;
import app.api.LogoutRequest;
import com.bumptech.glide.Glide;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.VersionInfo;
import com.zh.liqi.manager.ActivityStack;
import com.zh.liqi.manager.CacheManager;
import com.zh.liqi.manager.ThreadPool;
import com.zh.liqi.other.ServerConfig;
import app.ui.callback.SettingPasswordCallback;
import app.ui.callback.SettingPhoneCallback;
import app.ui.callback.SettingExitLauncher;
import app.ui.callback.SettingLauncher;
import app.ui.dialog.DoubleInputDialog;
import app.ui.dialog.ConfirmDialog;
import com.zh.liqi.ui.dialog.UpgradeDialog;
import app.config.AppConfig;
import app.config.AppConstants;
import app.config.CommonUtils;

import com.hjq.base.BaseDialog;

import okhttp3.Call;

/**
 *    desc   : 设置界面
 */
public final class SettingActivity extends BaseActivity
        implements SwitchButton.OnCheckedChangeListener {

    private SettingBar phoneSettingBar;
    private SettingBar passwordSettingBar;
    private SettingBar cacheSettingBar;
    private SettingBar zxSettingBar;
    private SettingBar adsSettingBar;
    private SwitchButton autoSwitch;
    private TextView newTipView;

    @Override
    public int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    public void initView() {
        phoneSettingBar = findViewById(R.id.sb_setting_phone);
        passwordSettingBar = findViewById(R.id.sb_setting_password);
        cacheSettingBar = findViewById(R.id.sb_setting_cache);
        autoSwitch = findViewById(R.id.sb_setting_switch);
        zxSettingBar = findViewById(R.id.sb_setting_zx);
        adsSettingBar = findViewById(R.id.sb_ads);
        newTipView = findViewById(R.id.tv_new);
        autoSwitch.setOnCheckedChangeListener(this);
        // Ten rows share onClick, which tells them apart by view id; the switch has its own
        // checked listener.
        setOnClickListener(R.id.sb_setting_update, R.id.sb_setting_phone, R.id.sb_setting_password,
                R.id.sb_setting_agreement, R.id.sb_setting_about, R.id.sb_setting_cache,
                R.id.sb_setting_auto, R.id.sb_setting_exit, R.id.sb_ads, R.id.sb_setting_zx);
    }

    @Override
    public void initData() {
        // The flag is set by checkUpdate below, so the new-version hint reflects the result of the
        // last check.
        if(AppConfig.getInstance().isNewApk()) {
            newTipView.setVisibility(View.VISIBLE);
        }else{
            newTipView.setVisibility(View.GONE);
        }
        // The size is computed here on the calling thread, while the deletion runs on a pool
        // thread in clearCache.
        cacheSettingBar.setRightText(CacheManager.getCacheSize(this));
        // The stored phone is shown through maskMobileNumber rather than in full.
        phoneSettingBar.setRightText(CommonUtils.maskMobileNumber(AppConfig.getInstance().getPhone()));
        // The label and the tap action both come from the same isEmpty check on the stored
        // phone.
        if(isEmpty(AppConfig.getInstance().getPhone())){
            phoneSettingBar.setLeftText("绑定手机号");
        }else{
            phoneSettingBar.setLeftText("更换手机号");
        }
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view.getId() == R.id.sb_setting_update) {

            checkUpdate();

        } else if (view.getId() == R.id.sb_setting_phone) {

            // With no stored phone, the tap goes straight to PhoneResetActivity; with a phone, a
            // DoubleInputDialog collects input first and SettingPhoneCallback handles it from
            // there.
            if(isEmpty(AppConfig.getInstance().getPhone())) {
                PhoneResetActivity.start(getActivity(),"");
            }else{
                new DoubleInputDialog.Builder(this).setCallback(new SettingPhoneCallback(this)).show();
            }

        } else if (view.getId() == R.id.sb_setting_password) {

            new DoubleInputDialog.Builder(this).setCallback(new SettingPasswordCallback(this)).show();

        } else if (view.getId() == R.id.sb_setting_agreement) {

            BrowserActivity.start(this, AppConstants.privacyPolicyUrl);

        } else if (view.getId() == R.id.sb_setting_about) {

            startActivity(AboutActivity.class);

        } else if (view.getId() == R.id.sb_setting_auto) {

            autoSwitch.setChecked(!autoSwitch.isChecked());

        } else if (view.getId() == R.id.sb_setting_cache) {
            // Glide allows clearMemory only on the main thread and clearDiskCache only off it, so
            // the memory cache is cleared here and the disk work goes to the pool.
            Glide.get(getActivity()).clearMemory();
            ThreadPool.getExecutor().execute(this::clearCache);

        } else if (view.getId() == R.id.sb_setting_exit) {

            // 退出登录
            new ConfirmDialog.DialogBuilder(getActivity())
                    .setMessage("确定退出登录？")
                    .setConfirm("确定")
                    .setCancel("取消")
                    .setListener(new SettingExitLauncher(this))
                    .show();

        } else if (view.getId() == R.id.sb_ads) {

            // Marks the launch with a "from" extra set to "setting".
            startActivity(new Intent(getContext(), AdsActivity.class).putExtra("from", "setting"));

        } else if (view.getId() == R.id.sb_setting_zx) {

            // 注销账号
            new ConfirmDialog.DialogBuilder(this)
                    .setTitle("谨慎操作")
                    .setMessage("注销账号将在1-3个工作日内删除账号所有信息,并退出登录,确定注销账号?")
                    .setConfirm("确定")
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new SettingLauncher(this))
                    .show();

        }
    }

    /**
     * Called back by SettingPasswordCallback. The dialog argument isn't used, and both phone and
     * code are passed on.
     */
    public void passwordResetCallback(BaseDialog dialog, String phone, String code){
        PasswordResetActivity.start(getActivity(),phone, code);
    }

    /**
     * Called back by SettingPhoneCallback. Only the code is passed on; the phone is dropped.
     */
    public void phoneResetCallback(BaseDialog dialog, String phone, String code){
        PhoneResetActivity.start(getActivity(),code);
    }

    /**
     * Both logout entry points take the confirming dialog but ignore it; each sends a
     * LogoutRequest through its own helper method.
     */
    public void confirmLogoutCallback(BaseDialog dialog) {
        logoutAccount();
    }

    public void confirmLogoutAltCallback(BaseDialog dialog) {
        logoutSession();
    }

    /**
     * logoutAccount and logoutSession send the same request and run the same onEnd steps.
     */
    private void logoutAccount(){
        showDialog();
        HttpCancelHelper.createRequestH(this).api(new LogoutRequest())
                .request(new HttpCallback<ApiResponse<Void>>(this) {
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        startActivity(LoginActivityPwd.class);
                        ActivityStack.getInstance().finishActivity(LoginActivityPwd.class);
                        AppConfig.getInstance().clearUserSession();
                    }

                    @Override
                    public void onSucceed(ApiResponse<Void> response) {
                    }
                });
    }

    private void logoutSession(){
        showDialog();
        HttpCancelHelper.createRequestH(this).api(new LogoutRequest())
                .request(new HttpCallback<ApiResponse<Void>>(this) {
                    @Override
                    public void onEnd(Call call) {
                        // Same three steps as in logoutAccount, in the same order.
                        super.onEnd(call);
                        startActivity(LoginActivityPwd.class);
                        ActivityStack.getInstance().finishActivity(LoginActivityPwd.class);
                        AppConfig.getInstance().clearUserSession();
                    }

                    @Override
                    public void onSucceed(ApiResponse<Void> response) {
                    }
                });
    }

    /**
     * 检查应用更新
     */
    private void checkUpdate() {
        showDialog();
        HttpCancelHelper.createRequestH(this)
                .api(new AndroidUpgrade())
                .request(new HttpCallback<ApiResponse<VersionInfo>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<VersionInfo> response) {
                        // Integer comparison with the local version code: server 12 against local
                        // 11 sets the new-version flag and opens the dialog, while 11 against 11
                        // clears the flag and shows the up-to-date toast.
                        if (response.getData().vercode > ServerConfig.getVersionCode()) {
                            AppConfig.getInstance().setNewApk(true);
                            // The update is forced only when enforce_switch equals "1" exactly.
                            // The download URL is the CDN prefix with apk_url_file appended
                            // directly, with no separator added.
                            new UpgradeDialog.Builder(SettingActivity.this)
                                    .setVersionName(response.getData().vername)
                                    .setForceUpdate(response.getData().enforce_switch.equals("1"))
                                    .setContent(response.getData().content)
                                    .setDownloadUrl(AppConfig.getInstance().getCdnUrl()+response.getData().apk_url_file)
                                    .show();
                        } else {
                            AppConfig.getInstance().setNewApk(false);
                            toast("当前已是最新版本");
                        }
                    }
                });
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
    }

    /**
     * 更新缓存大小
     */
    private void updateCacheSize() {
        // Reached through post from clearCache, so the view is written on the main thread.
        cacheSettingBar.setRightText(CacheManager.getCacheSize(getActivity()));
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        // Runs on a ThreadPool thread; the displayed size is refreshed only after both deletions
        // return.
        CacheManager.deleteCache(this);
        Glide.get(getActivity()).clearDiskCache();
        post(this::updateCacheSize);
    }
}
