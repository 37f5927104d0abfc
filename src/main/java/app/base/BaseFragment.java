/*
 * Fragments of a BaseActivity extend this class; toast, showDialog and hideDialog forward to the
 * attached activity, so the fragment shares the activity's wait dialog count, and they do nothing
 * when no activity is attached. showLoading()/hideLoading() pick this fragment's status layout or
 * that dialog. Unlike BaseActivity, the status bar is off by default and is applied on every
 * resume, and the title bar is hooked up only when a subclass calls initTitleBar().
 */
package app.base;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;

import org.greenrobot.eventbus.EventBus;

import app.action.ActivityActions;
import app.config.AppConfig;
import app.helper.ActivityHelper;
import butterknife.ButterKnife;
import okhttp3.Call;

/**
 * The app's base fragment. After the layout is inflated the views are bound, then initView() runs;
 * initData() runs on the first resume. Toasts and the wait dialog go through the host activity; the
 * default request listener toasts failures and closes the wait dialog when a request ends.
 */
public abstract class BaseFragment<A extends BaseActivity> extends com.hjq.base.BaseFragment<A>
        implements OnHttpListener<Object>, OnTitleBarListener {

    /**
     * Built lazily by getStatusBarConfig().
     */
    private ImmersionBar mImmersionBar;

    @Override
    protected void initFragment() {
        // Binds against the fragment's root view, which must already be inflated when this runs.
        ButterKnife.bind(this, getRootView());
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            // Runs on every resume rather than once, and only when a subclass enables the status
            // bar.
            getStatusBarConfig().init();
        }
    }

    @Override
    public void onStart(Call call) {}

    @Override
    public void onSucceed(Object result) {}

    @Override
    public void onFail(Exception e) {
        // Default failure handling; subclasses override it for their own.
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        // Lowers the host activity's dialog count, so each finished request closes one
        // showDialog().
        hideDialog();
    }

    public void toast(CharSequence text) {
        // When no activity is attached the toast is dropped.
        A activity = getAttachActivity();
        if (activity != null) {
            activity.toast(text);
        }
    }

    public void toast(@StringRes int id) {
        toast(getString(id));
    }

    public void showDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.showDialog();
        }
    }

    public void hideDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    /** Loading state: this fragment's status layout when it has one, otherwise the wait dialog. */
    public void showLoading() {
        // Tests this fragment, not its activity: a fragment without its own status layout uses the
        // wait dialog even when its activity has one.
        ActivityActions status = ActivityHelper.statusOf(this);
        if (status != null) {
            ActivityHelper.showLoading(status);
        } else {
            showDialog();
        }
    }

    public void hideLoading() {
        ActivityActions status = ActivityHelper.statusOf(this);
        if (status != null) {
            ActivityHelper.showComplete(status);
        } else {
            hideDialog();
        }
    }

    public boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** The selected category (final level). */
    public String getCategoryId() {
        return AppConfig.getInstance().getCategoryFinalId();
    }

    public boolean isLogin() {
        return AppConfig.getInstance().isLoggedIn();
    }

    /** Registers this fragment's @Subscribe methods; unregistered in onDestroy. */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** Finds the first TitleBar in this fragment's layout and listens to it. */
    public void initTitleBar() {
        TitleBar titleBar = findTitleBar(getRootView());
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
    }

    /**
     * Unlike the activity's search, the view passed in is tested first, so a root that is itself a
     * TitleBar is found.
     */
    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = findTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    /** Status bar settings, built once by createStatusBarConfig(); applied on resume when enabled. */
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    public ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this);
    }

    public boolean isStatusBarEnabled() {
        // Off by default, so a fragment leaves the activity's status bar alone unless it overrides
        // this.
        return false;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onDestroy() {
        // The check lets fragments that never registered skip unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
