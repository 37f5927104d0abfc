/*
 * Shows a URL in an embedded BrowserView. start puts the URL under "url" and launches the screen.
 * initView finds the views, binds the web view to the activity and registers pull-to-refresh, and
 * initData installs the page and chrome clients before loading the URL. PageClient drives the
 * progress bar, ends refreshes and switches the status layout between complete and error, with a
 * retry that reloads. ChromeClient passes progress, title and icon to the bar and the title bar,
 * and the back key walks web history before the screen closes.
 */
package com.zh.liqi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import com.zh.liqi.widget.BrowserView;
import com.zh.liqi.widget.StatusLayout;

import app.action.ActivityActions;
import app.aop.ActivityLauncher;
import app.aop.IgnoreLogin;
import app.base.BaseActivity;
import app.config.KeyboardHeightHelper;
import com.hjq.http.EasyLog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class BrowserActivity extends BaseActivity implements ActivityActions, OnRefreshListener{

    private BrowserView browserView;

    private StatusLayout statusLayout;
    private ProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;

    @IgnoreLogin
    @ActivityLauncher
    public static void start(Context context, String url) {
        EasyLog.print("url: "+url);
        // A null or empty URL opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        // A non-activity context such as an Application has no task to join, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // When the loaded URL contains AppConstants.customerServiceUrl, a pull does not reload the
        // page; the indicator is simply closed.
        if (getString("url").contains(app.config.AppConstants.customerServiceUrl)){
            this.refreshLayout.finishRefresh();
        }else {
            reloadWebView();
        }
    }

    @Override
    public void initView() {
        KeyboardHeightHelper.attach(this);

        statusLayout = findViewById(R.id.hl_browser_hint);
        progressBar = findViewById(R.id.pb_browser_progress);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        browserView = findViewById(R.id.wv_browser_view);
        browserView.bindLifecycle(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // The loading state lasts until onPageFinished calls showComplete, or until an error shows
        // the retry view.
        showLoading();
        browserView.setViewClient(new BrowserActivity.PageClient());
        browserView.setChromeClient(new BrowserActivity.ChromeClient(browserView));
        // 加载网页
        browserView.loadUrl(getString("url"));
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the web view has history, back steps through it. Only once the history is empty
        // does the default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && browserView.canGoBack()) {
            browserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @IgnoreLogin
    private void reloadWebView() {
        browserView.reload();
    }

    private class PageClient extends BrowserView.BrowserWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            // Every page finish makes the same finishRefresh() call that the skip branch in
            // onRefresh makes.
            refreshLayout.finishRefresh();
            showComplete();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            post(this::showRetry);
        }

        private void showRetry() {
            showError(view -> onRetryClick(view)
            );
        }

        /**
         * The retry reloads the current page through reloadWebView rather than loading the "url"
         * extra again.
         */
        private void onRetryClick(View v) {
            reloadWebView();
        }
    }

    private class ChromeClient extends BrowserView.BrowserChromeClient {
        ChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            // A null icon or title is ignored, so the previous one stays in place.
            if (icon != null) {
                setRightIcon(new BitmapDrawable(getResources(), icon));
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (title != null) {
                setTitle(title);
            }
        }
    }
}
