/*
 * Acts as the launch screen: it hides the system bars, shows the app name, requests remote
 * configuration into the AppConfig singleton and loads the startup image from it. If the consent
 * flag in AppConfig is set, it waits for the XieYiPopup choice, which sets JCollectionAuth and, on
 * agreement, initializes the SDKs; otherwise it grants collection at once. Either path ends in
 * navigateNext, which picks the guide, category or home screen and closes this activity.
 */
package com.zh.liqi.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.jiguang.api.utils.JCollectionAuth;

import com.zh.liqi.R;
import com.zh.liqi.app.AppApplication;
import com.zh.liqi.ui.popup.XieYiPopup;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.listener.HttpCallback;
import app.base.BaseActivity;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.InitRequest;
import app.model.AppConfigBundle;
import app.config.ImageLoader;
import app.config.AppConfig;

/**
 *    desc   : 欢迎页
 */
public final class SplashActivity extends BaseActivity {
    private ImageView splashImage;

    @BindView(R.id.tv_splash_name)
    public TextView tv_splash_name;

    /**
     * When the launcher starts this activity again on top of an existing task, it finishes at once
     * so the running task is brought back instead of restarting the splash flow. The check only
     * applies when this activity is not the task root.
     */
    @Override
    public void initActivity(){
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                    finish();
                    return;
                }
            }
        }
        super.initActivity();
    }
    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        // 隐藏状态栏和导航栏
        return super.createStatusBarConfig()
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }
    @Override
    public void initView() {
        tv_splash_name.setText(R.string.app_name);
        splashImage = findViewById(R.id.iv_start);
        // The request is asynchronous, so the check below reads the image path saved by an earlier
        // run; the success callback then loads the fresh one.
        loadAppConfig();
        if (!isEmpty(AppConfig.getInstance().getStartupDiagram())) {
            ImageLoader.loadPathLogo(this, splashImage, AppConfig.getInstance().getStartupDiagram());
        }
        if (AppConfig.getInstance().isShowXy()) {
            XieYiPopup xieyiPopup = new XieYiPopup(this);
            xieyiPopup.showPopupWindow();
            xieyiPopup.setOkListener(v -> {
                onAgreeClicked(xieyiPopup, v);
            });
            xieyiPopup.setCancelListener(v -> {
                onDisagreeClicked(xieyiPopup, v);
            });
        } else {
            JCollectionAuth.setAuth(this, true);
            navigateNext();
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Checks run in order and the first match wins: a first install opens GuideActivity, then a
     * pending first category choice opens CategoryActivity with from=start, and only otherwise
     * does HomeActivity open after a 2000 ms delay.
     */
    private void navigateNext() {
        if (AppConfig.getInstance().isFirstInstall()) {
            startActivity(GuideActivity.class);
            finish();
        } else if (AppConfig.getInstance().isFirstCategory()) {
            startActivity(new Intent(this, CategoryActivity.class).putExtra("from", "start"));
            finish();
        } else {
            postDelayed(this::goHome, 2000);
        }
    }

    /**
     * Copies the CDN and upload URLs, the startup image, the real-name switch (true only for the
     * string "1"), kefurexian and the version code into AppConfig for other screens to read.
     */
    private void loadAppConfig() {
        InitRequest requestBean = new InitRequest();
        requestBean.setVersion("1.2.2").setLat("").setLng("");
        HttpCancelHelper.createRequestH(this).api(requestBean)
                .request(new HttpCallback<ApiResponse<AppConfigBundle>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<AppConfigBundle> result) {
                        AppConfig.getInstance().setCdnUrl(result.getData().uploaddata.cdnurl);
                        AppConfig.getInstance().setUploadUrl(result.getData().uploaddata.uploadurl);
                        AppConfig.getInstance().setStartupDiagram(result.getData().appconfig.startup_diagram);
                        AppConfig.getInstance().setRealnameSwitch(result.getData().appconfig.realname_switch.equals("1"));
                        AppConfig.getInstance().setKefurexian(result.getData().appconfig.kefurexian);
                        AppConfig.getInstance().setVersionCode(result.getData().appconfig.versionCode);
                        if (!SplashActivity.this.isEmpty(result.getData().appconfig.startup_diagram)) {
                            ImageLoader.loadPathLogo(SplashActivity.this, splashImage, result.getData().appconfig.startup_diagram);
                        }
                    }
                });
    }

    private void goHome() {
        HomeActivity.startHome(getContext());
        finish();
    }

    @Override
    @Deprecated
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty so back presses cannot close the splash before it routes onward.
     */
    @Override
    public void onBackPressed() {
    }

    private void onAgreeClicked(XieYiPopup popup, View v) {
        popup.dismiss();
        // Clearing the flag keeps the popup from appearing on the next launch.
        AppConfig.getInstance().setShowXy(false);
        // 用户同意后再初始化
        JCollectionAuth.setAuth(this, true);
        AppApplication.initSdk(getApplication());
        navigateNext();
    }

    /**
     * Unlike agreement, the consent flag stays set, so the popup returns on the next launch;
     * collection is denied and SDK initialization is skipped, but the user still continues into
     * the app.
     */
    private void onDisagreeClicked(XieYiPopup popup, View v) {
        popup.dismiss();
        toast("您可以继续使用app,部分功能使用受限");
        JCollectionAuth.setAuth(this, false);
        navigateNext();
    }
}
