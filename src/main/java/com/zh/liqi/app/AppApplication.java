/*
 * Sets up app-wide state when the process starts: the app context, activity tracking, the default
 * pull-to-refresh header and footer, and the shared HTTP client with its server settings and error
 * handler. The push and collection SDKs are held back until initSdk is called after the user's
 * consent, and they start at most once per process.
 */
package com.zh.liqi.app;

import android.app.Application;

import com.hjq.http.EasyConfig;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.manager.ActivityStack;
import com.zh.liqi.other.ServerConfig;

import app.config.AppConfig;
import app.http.ApiRequestConfig;
import app.http.ResponseErrorHandler;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;

/**
 * The app's Application: sets up what is safe before the user accepts the privacy terms; the
 * third-party SDKs start later through {@link #initSdk(Application)}.
 */
public final class AppApplication extends Application {

    /**
     * Set once initSdk has run; static, so it lasts for the whole process.
     */
    private static boolean sdkStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().setContext(this);
        ActivityStack.getInstance().init(this);

        // Registered before any SmartRefreshLayout is inflated, so every refresh layout without
        // its own header or footer gets the classic ones.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));

        // Request logging follows the app.debug system property; the OkHttp client is built with
        // its defaults.
        EasyConfig.with(new OkHttpClient.Builder().build())
                .setServer(new ApiRequestConfig())
                .setHandler(new ResponseErrorHandler(this))
                .setLogEnabled(ServerConfig.isDebugMode())
                .into();
    }

    /**
     * Starts the SDKs that wait for the user's consent. Later calls do nothing.
     */
    public static synchronized void initSdk(Application application) {
        if (sdkStarted) {
            return;
        }
        // Set before the SDK calls, so a later call will not retry even if one of them throws.
        sdkStarted = true;
        // Collection consent is granted before JPush is initialised.
        JCollectionAuth.setAuth(application, true);
        JPushInterface.init(application);
    }
}
