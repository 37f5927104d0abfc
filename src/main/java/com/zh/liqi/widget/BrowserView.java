/*
 * WebView subclass that enables JavaScript, DOM storage, geolocation and file access in its
 * constructor chain and routes page events through two nested client classes. BrowserChromeClient
 * turns file chooser requests, geolocation prompts and JS alert, confirm and prompt calls into app
 * dialogs and activity results, finding the hosting activity through the view.
 * BrowserWebViewClient intercepts every navigation: it loads web links in place, asks before
 * dialing tel: links and hands other schemes to the system. Callers attach clients through
 * setChromeClient and setViewClient, and bindLifecycle ties resume, pause and destroy to a
 * LifecycleOwner, with destroyWebView ending the view's use.
 */
package com.zh.liqi.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zh.liqi.R;

import shared.app.core.helper.PermissionListener;
import com.zh.liqi.other.ServerConfig;
import shared.app.core.listener.DialListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.InputDialog;
import com.zh.liqi.ui.dialog.ResultDialogBuilder;
import com.hjq.base.BaseActivity.OnActivityCallback;
import com.hjq.base.BaseDialog;
import com.hjq.base.BaseActivity;
import com.hjq.base.action.ActivityAction;
import shared.kit.log.AppLog;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.layout.NestedScrollWebView;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BrowserView extends NestedScrollWebView implements LifecycleEventObserver, ActivityAction {
    static {
        // Runs once when the class loads and turns on remote debugging of web contents for every
        // WebView in the process when the server config reports debug mode.
        setWebContentsDebuggingEnabled(ServerConfig.isDebugMode());
    }

    public BrowserView(Context context) {
        this(context, null);
    }

    /**
     * 加载微信支付中间页，并以 redirect_url 的域名作为 referer
     *
     * @param webView   wv
     * @param targetUrl 目标页url
     */
    public static void loadRedirectUrl(WebView webView, String targetUrl) {
        String mEntryWxMpayUrl = targetUrl;
        try {
            // The URL is decoded only to find the redirect target; the load below still uses the
            // original, encoded targetUrl.
            mEntryWxMpayUrl = URLDecoder.decode(mEntryWxMpayUrl, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Without a redirect_url parameter the page loads with no extra headers.
        if (!mEntryWxMpayUrl.contains("redirect_url=")) {
            webView.loadUrl(targetUrl);
            return;
        }
        String redirect_url = mEntryWxMpayUrl.substring(0, mEntryWxMpayUrl.indexOf("redirect_url="));
        int length_redirect_url = redirect_url.length();
        // The prefix length plus 13, the length of redirect_url=, points just past the marker, so
        // everything after it, including any later parameters, becomes redirectTarget.
        String redirectTarget = mEntryWxMpayUrl.substring(length_redirect_url + 13);//跳过redirect_url=
        AppLog.log("redirect_url----" + redirectTarget);

        String domain = "";
        try {
            // A malformed target leaves domain empty, giving a referer made of only the scheme
            // prefix.
            domain = new URL(redirectTarget).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String mReffer = "";

        if (redirectTarget.startsWith("https")) {
            mReffer = "https://" + domain;
        } else {
            mReffer = "http://" + domain;
        }

        Map<String, String> extraHeaders = new HashMap<>();
        if (!TextUtils.isEmpty(mReffer)) {
            AppLog.log("mReffer  " + mReffer);
            extraHeaders.put("referer", mReffer);
        }
        // The page is requested with the derived referer as an extra header.
        webView.loadUrl(targetUrl, extraHeaders);
    }
    /**
     * Android 5.x 上用 ContextThemeWrapper 包装 Context
     * @param context 容器
     * @return wrapperContext
     */
    private static Context wrapContext(Context context) {
        // Only API 21 and 22 get a ContextThemeWrapper built on the context's current theme; other
        // versions use the context unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new ContextThemeWrapper(context, context.getTheme());
        }
        return context;
    }


    public void destroyWebView() {
        // Stops loading and detaches both clients before destroy, so no dialog or navigation
        // callback runs against a destroyed view; the view must not be used afterwards.
        stopLoading();
        clearHistory();
        setChromeClient(null);
        setViewClient(null);
        removeAllViews();
        destroy();
    }

    public void setChromeClient(BrowserChromeClient client) {
        // The typed setters accept only this class's client types; passing null detaches the
        // client, as destroyWebView does.
        super.setWebChromeClient(client);
    }

    public void setViewClient(BrowserWebViewClient client) {
        super.setWebViewClient(client);
    }

    /**
     * 优先返回原始地址，为空时返回当前地址
     */
    @Override
    public String getUrl() {
        // The original URL is the one first requested for the current page, before redirects, so
        // callers see the entry address; the current URL is used when it is null.
        String url = super.getOriginalUrl();
        if (url != null) {
            return url;
        }
        return super.getUrl();
    }

    /**
     * 绑定生命周期
     */
    public void bindLifecycle(LifecycleOwner owner) {
        // 添加观察者
        owner.getLifecycle().addObserver(this);
    }

    /**
     * Events other than resume, pause and destroy are ignored.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                // resumeTimers and pauseTimers act on the JavaScript timers of all WebViews in the
                // process, not only this one.
                resumeTimers();
                break;
            case ON_PAUSE:
                onPause();
                pauseTimers();
                break;
            case ON_DESTROY:
                // The owner's destruction ends this view's use, because destroyWebView tears it
                // down.
                destroyWebView();
                break;
            default:
                break;
        }
    }

    /**
     * The deprecated overrides keep the base setters working while pointing callers to the typed
     * setters above.
     */
    @Deprecated
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
    }
    @Deprecated
    @Override
    public void setWebViewClient(@NonNull WebViewClient client) {
        super.setWebViewClient(client);
    }

    /**
     * 处理文件选择、定位权限和 JS 弹窗
     */
    public static class BrowserChromeClient extends WebChromeClient {
        /**
         * The view whose hosting activity is looked up for every dialog and permission request; it
         * is required, so null throws at construction.
         */
        private final BrowserView browserView;
        public BrowserChromeClient(BrowserView browserView) {
            this.browserView = browserView;
            if (browserView == null)
                throw new IllegalArgumentException("are you ok?");
        }

        /**
         * Static entry that lets the permission listener reach the private showFileChooser of a
         * given client.
         */
        public static void forwardFileChooser(BrowserChromeClient client, BaseActivity activity, ValueCallback<Uri[]> callBack, FileChooserParams params) {
            client.showFileChooser(activity, callBack, params);
        }
        private void showFileChooser(BaseActivity activity, ValueCallback<Uri[]> callBack, FileChooserParams params) {
            // 创建文件选择意图
            Intent intent = params.createIntent();
            String[] enablesTypes = params.getAcceptTypes();
            // MIME types are added only when the first accepted type is non-empty; otherwise the
            // chooser intent keeps whatever createIntent set.
            if (enablesTypes != null && enablesTypes.length > 0 && enablesTypes[0] != null && !"".equals(enablesTypes[0])) {
                // 指定可选的文件类型
                intent.putExtra(Intent.EXTRA_MIME_TYPES, enablesTypes);
            }
            // 设置到多个文件打开模式
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, (params.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE));
            /**
             *  弹出文件选择器
             */
            activity.startActivityForResult(Intent.createChooser(intent, params.getTitle()), (resultCode, data) -> {
                // The callback gets exactly one value: a single-item array from getData, every
                // ClipData URI for multi-select results, or null when the user cancels or nothing
                // comes back, which ends WebView's pending request.
                Uri[] result = null;
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        result = new Uri[]{uri};
                    } else {
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            result = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                result[i] = item.getUri();
                            }
                        }
                    }
                }
                callBack.onReceiveValue(result);
            });
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // 获取当前 Activity 对象
            Activity activity = browserView.getActivity();
            // Without a BaseActivity this returns false and hands the request back to WebView,
            // because the result callback used below needs BaseActivity.
            if (!(activity instanceof BaseActivity)) {
                return false;
            }
            /**
             *  申请存储权限
             */
            XXPermissions.with(activity).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new PermissionListener() {
               @Override
                public void onGranted(List<String> permissions, boolean allGranted) {
                   // Only a full grant opens the chooser.
                   if (allGranted) {
                       forwardFileChooser(BrowserChromeClient.this, (BaseActivity) activity, filePathCallback, fileChooserParams);
                   }
                }
                @Override
                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                   super.onDenied(permissions, doNotAskAgain);
                    // 取消本次文件选择请求
                    filePathCallback.onReceiveValue(null);
                }
            });
            // Returning true tells WebView the callback is now held here and will be answered
            // later.
            return true;
        }

        /**
         * 位置权限
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The buttons of the non-cancelable dialog are handled by
            // GeolocationPermissionCallback, which holds the origin and WebView's callback.
            Activity activity = browserView.getActivity();
            if (activity == null) {
                return;
            }
            new ConfirmDialog.DialogBuilder(activity)
                    .setTitle(R.string.common_web_location_permission_title)
                    .setConfirm(R.string.common_web_location_permission_allow)
                    .setCancel(R.string.common_web_location_permission_reject)
                    .setCancelable(false)
                    .setListener(new GeolocationPermissionCallback(this, activity, callback, origin))
                    .show();
        }

        /**
         *  js 函数弹窗
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Activity activity = browserView.getActivity();
            if (activity == null) {
                // Returning false when there is no activity lets WebView handle the alert itself.
                return false;
            }
            new ResultDialogBuilder.Builder(activity)
                    .setIcon(R.drawable.warning_ic)
                    .setMessage(message)
                    .setCancelable(false)
                    .setOnDismissListener(dialog -> result.confirm())
                    .show();
            // The JsResult is confirmed when the dialog is dismissed, however it closes, so the
            // page's script resumes; returning true claims the alert.
            return true;
        }

        /**
         *  js确认框
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            Activity activity = browserView.getActivity();
            if (activity == null) {
                return false;
            }
            new ConfirmDialog.DialogBuilder(activity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setListener(new ConfirmDialog.ActivityCallback() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            result.cancel();
                        }
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            result.confirm();
                        }
                    })
                    .show();
            // Cancel maps to false and confirm to true for the page's confirm() call; the dialog
            // cannot be dismissed without choosing.
            return true;
        }

        /**
         * js 输入框
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Activity activity = browserView.getActivity();
            if (activity == null) {
                return false;
            }

            new InputDialog.Builder(activity)
                    .setDefaultValue(defaultValue)
                    .setMessage(message)
                    .setCancelable(false)
                    .setCallback(new InputDialog.OnListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            result.cancel();
                        }
                        @Override
                        public void onConfirm(BaseDialog dialog, String content) {
                            result.confirm(content);
                        }
                    })
                    .show();
            // On confirm the entered text becomes the prompt() return value; cancel makes prompt()
            // return null to the page.
            return true;
        }
    }
    /**
     * Intercepts every navigation and decides how each URL is handled; it also passes on
     * main-frame load errors and cancels loads on SSL errors.
     */
    public static class BrowserWebViewClient extends WebViewClient {
        /**
         * 拨打电话
         */
        public static void dialPhone(String url, Context context, BaseDialog dialog) {
            // Opens the dialer with the tel: URL filled in rather than placing the call; NEW_TASK
            // lets a non-activity context start it.
            Intent phoneIntent =new Intent(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse(url));
            phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(phoneIntent);
        }
        //弹窗确认是否拨打电话
        public void promptCall(WebView view,final String url) {
            // The confirm message shows the number with the tel: prefix removed, while
            // DialListener receives the full URL and the context.
            Context context = view.getContext();
            if (context == null) {
                return;
            }
            new ConfirmDialog.DialogBuilder(context)
                    .setMessage(String.format(view.getResources().getString(R.string.common_web_call_phone_title), url.replace("tel:", "")))
                    .setConfirm(R.string.common_web_call_phone_allow)
                    .setCancel(R.string.common_web_call_phone_reject)
                    .setCancelable(false)
                    .setListener(new DialListener(url, context))
                    .show();
        }

        @Override
        @TargetApi(24)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer WebViews call this overload; it forwards the request URL to the string version
            // so both paths share one routing.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            AppLog.log("url", url);
            Uri uri = Uri.parse(url);
            String wechat_payURL_HEAD = "//wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb";
            String scheme = uri.getScheme();
            AppLog.log("scheme", scheme);
            // A URL with no scheme is swallowed: returning true stops WebView from loading it.
            if (scheme == null) {
                return true;
            }
            // The payment check page is loaded through loadRedirectUrl so it carries a referer
            // derived from its redirect target.
            if (url.contains(wechat_payURL_HEAD)) {
                loadRedirectUrl(webView, url);
                return true;
            }
            switch (scheme) {
                case "http":
                case "https":
                    // Web links are loaded again in this same view instead of leaving the app.
                    webView.loadUrl(url);
                    break;
                case "tel":
                    promptCall(webView, url);
                    break;
                default:
                    try {
                        // Other schemes go to the system as a browsable VIEW intent; clearing the
                        // component and selector leaves the choice to ordinary resolution of the
                        // URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        webView.getContext().startActivity(intent);
                    } catch (Exception e) {
                        // 没有可处理的应用时忽略
                        e.printStackTrace();
                    }
                    break;
            }
            // Because this always returns true, WebView never loads a URL on its own; each case
            // above decides explicitly.
            return true;
        }

        /**
         * 仅处理主框架的加载错误
         */
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Subresource failures such as images or scripts are ignored; only main-frame errors
            // reach the four-argument overload.
            if (request.isForMainFrame()) {
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Single place for main-frame errors from both overloads; it only calls the base
            // implementation, and subclasses can override it.
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * SSL 证书错误时取消加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error stops the load; there is no path that proceeds.
            handler.cancel();
        }
    }
    public BrowserView(Context context, AttributeSet attrs) {
        // Uses the platform WebView style attribute as the default style.
        this(context, attrs, android.R.attr.webViewStyle);
    }
    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Android 5.x 上先包装 Context
        this(wrapContext(context), attrs, defStyleAttr,0);
    }
    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Every constructor ends here, so these settings apply to each instance; the context
        // arrives already wrapped when the three-argument constructor is used.
        super(context, attrs, defStyleAttr, defStyleRes);
        WebSettings settings = this.getSettings();
        // 允许访问文件
        settings.setAllowFileAccess(true);
        // 设置允许访问 GPS 定位服务
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        // 自动打开JS窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置允许加载图片
        settings.setLoadsImagesAutomatically(true);
        // 设置启用存储功能
        settings.setDomStorageEnabled(true);
        // 允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from API 21, so on earlier versions the setting is
            // not applied.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 隐藏滚动条
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
    }
    @Override
    public Activity getActivity() {
        // Delegates to the ActivityAction default; BrowserChromeClient relies on it to find the
        // activity for dialogs, permissions and file results.
        return ActivityAction.super.getActivity();
    }
    @Override
    public void startActivity(Class clazz) {
        ActivityAction.super.startActivity(clazz);
    }
    @Override
    public void startActivity(Intent intent) {
        ActivityAction.super.startActivity(intent);
    }
}
