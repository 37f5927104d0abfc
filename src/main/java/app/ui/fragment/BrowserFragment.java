/*
 * Shows one web page in a BrowserView with pull-to-refresh and a status layout. newInstance stores
 * the url, initView finds the views, and initData attaches BrowserClient and starts loading.
 * BrowserClient ends the loading and refresh states when a page finishes, shows a retryable error
 * page on failure, and keeps every link from loading in this view.
 */
package app.ui.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.BrowserActivity;
import com.zh.liqi.widget.BrowserView;
import com.zh.liqi.widget.StatusLayout;

import app.action.ActivityActions;
import app.aop.ActivityLauncher;
import app.aop.IgnoreLogin;
import app.base.BaseActivity;
import app.base.BaseFragment;

/**
 * desc   : 浏览器界面
 */
public final class BrowserFragment extends BaseFragment<BaseActivity> implements ActivityActions,
        OnRefreshListener {

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private BrowserView mBrowserView;

    /**
     * 创建 BrowserFragment 实例
     * @param url                   需要加载的 Url
     */
    @ActivityLauncher
    public static BrowserFragment newInstance(String url) {
        // The url is stored under the key "url", the same key initData reads back with getString,
        // so the two must stay in step.
        BrowserFragment browserFragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        browserFragment.setArguments(bundle);
        return browserFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.browser_fragment;
    }

    @Override
    public void initView() {
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);
        mBrowserView = findViewById(R.id.wv_browser_view);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // The client is attached before loadUrl so that the first page's finish and error
        // callbacks already reach BrowserClient.
        mBrowserView.setViewClient(new BrowserClient());
        mBrowserView.loadUrl(getString("url"));
        showLoading();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBrowserView.destroyWebView();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull reloads the current page; the pull indicator is closed later by onPageFinished,
        // not here.
        reloadPage();
    }

    // 重新加载
    @IgnoreLogin
    private void reloadPage() {
        mBrowserView.reload();
    }

    public class BrowserClient extends BrowserView.BrowserWebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mRefreshLayout.finishRefresh();
            showComplete();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error page goes through post, and its retry click reloads the same page through
            // reloadPage.
            post(() -> showError(v -> reloadPage()));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            if (scheme == null) {
                return true;
            }
            switch (scheme.toLowerCase()) {
                case "http":
                case "https":
                    BrowserActivity.start(getAttachActivity(), url);
                    return true;
                default:
                    // 其它协议一律拦截，不做处理
                    return true;
            }
        }
    }
}
