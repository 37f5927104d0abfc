/*
 * Every screen extends this class and supplies its layout id, initView() and initData();
 * initActivity() runs the setup in that fixed order. One wait dialog serves the whole screen
 * through a counter, so nested showDialog()/hideDialog() pairs, and request listeners whose onEnd
 * calls hideDialog(), keep it up until the last one closes. showLoading()/hideLoading() choose
 * between the status layout and that dialog through ActivityHelper.statusOf(). The title bar found
 * in the layout is kept so the title setters can forward to it, and each setter does nothing when
 * there is none.
 */
package app.base;

import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;
import com.zh.liqi.R;

import org.greenrobot.eventbus.EventBus;

import app.action.ActivityActions;
import app.config.AppConfig;
import app.helper.ActivityHelper;
import butterknife.ButterKnife;
import okhttp3.Call;

/**
 * The app's base activity. Start-up: layout, view binding, title bar, status bar, then initView()
 * and initData(). Also the default request listener (failures are toasted, the wait dialog is
 * closed when a request ends), the wait dialog, toasts and the title-bar listener (left = back).
 */
public abstract class BaseActivity extends com.hjq.base.BaseActivity
        implements OnHttpListener<Object>, OnTitleBarListener {

    /**
     * The first TitleBar in the content view, or null when the layout has none; set by
     * initTitleBar().
     */
    private TitleBar mTitleBar;
    /**
     * Built lazily by getStatusBarConfig().
     */
    private ImmersionBar mImmersionBar;
    /**
     * Created on the first showDialog() and reused afterwards; dismissed in onDestroy.
     */
    private AppCompatDialog mWaitDialog;
    /** Open showDialog() calls not yet matched by hideDialog(). */
    private int mDialogCount;

    @Override
    protected void initActivity() {
        // A layout id of 0 means the subclass sets up its views itself; then neither
        // setContentView nor view binding runs.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
        }
        // Runs after setContentView so the TitleBar search sees the inflated layout.
        initTitleBar();
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (mTitleBar != null) {
                // Called after the status bar settings are applied, so the title bar is placed
                // below the status bar.
                ImmersionBar.setTitleBar(this, mTitleBar);
            }
        }
        // initView() runs before initData(), so views are bound and the title bar set before data
        // fills them.
        initView();
        initData();
    }

    @Override
    public void onStart(Call call) {}

    @Override
    public void onSucceed(Object result) {}

    @Override
    public void onFail(Exception e) {
        // Subclasses override this to handle failures themselves; the default only toasts the
        // message.
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        // Runs for every finished request, success or failure, so a showDialog() made before the
        // request is closed here.
        hideDialog();
    }

    public void toast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void toast(@StringRes int id) {
        toast(getString(id));
    }

    /** Shows the modal wait dialog; each call is closed by one hideDialog(). */
    public void showDialog() {
        // No dialog on a finishing or destroyed activity, and no count is taken, since a window
        // cannot be shown there.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mDialogCount++;
        if (mWaitDialog == null) {
            mWaitDialog = createWaitDialog();
        }
        // Extra calls only raise the count; a dialog that is already showing is not shown again.
        if (!mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }

    public void hideDialog() {
        // The count never goes below zero, so unmatched calls are ignored.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        // The dialog closes only when the last open call is matched, e.g. two showDialog() calls
        // need two hideDialog() calls.
        if (mDialogCount == 0 && mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    private AppCompatDialog createWaitDialog() {
        // 24 dp in pixels, e.g. 48 at density 2.0; the message gets half of it, 24, as its top
        // padding.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(this));
        TextView message = new TextView(this);
        message.setText(R.string.status_layout_loading);
        message.setPadding(0, padding / 2, 0, 0);
        content.addView(message);
        AppCompatDialog dialog = new AppCompatDialog(this);
        dialog.setContentView(content);
        // Back presses cannot close it; only hideDialog() or onDestroy does.
        dialog.setCancelable(false);
        return dialog;
    }

    /** Loading state: the status layout when this screen has one, otherwise the wait dialog. */
    public void showLoading() {
        // statusOf returns this screen only when it implements ActivityActions and its
        // getStatusLayout() is not null.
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
            // showComplete hides the status view; hideDialog lowers the dialog count by one.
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

    public String getToken() {
        return AppConfig.getInstance().getToken();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = ContextCompat.getSystemService(this, ConnectivityManager.class);
        // No manager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Registers this screen's @Subscribe methods; unregistered in onDestroy. */
    public void registerEventBus() {
        // The check stops a second call from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** Finds the first TitleBar in the content view and listens to it. */
    public void initTitleBar() {
        mTitleBar = findTitleBar(getContentView());
        if (mTitleBar != null) {
            mTitleBar.setOnTitleBarListener(this);
        }
    }

    private static TitleBar findTitleBar(ViewGroup group) {
        // Depth-first in child order, so the top-most TitleBar wins; the group passed in is not
        // tested itself.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = findTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Always sets the window title; the title bar is updated only when one was found.
        super.setTitle(title);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    public void setRightTitle(CharSequence text) {
        if (mTitleBar != null) {
            mTitleBar.setRightTitle(text);
        }
    }

    public void setRightTitle(@StringRes int id) {
        if (mTitleBar != null) {
            mTitleBar.setRightTitle(id);
        }
    }

    public void setRightIcon(Drawable drawable) {
        if (mTitleBar != null) {
            mTitleBar.setRightIcon(drawable);
        }
    }

    @Override
    public void onLeftClick(View view) {
        // The left title-bar button behaves like the back key.
        onBackPressed();
    }

    /** Status bar settings, built once by createStatusBarConfig(). */
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            // Subclasses override createStatusBarConfig() to change the settings; the result is
            // built once and reused.
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    public ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this);
    }

    public boolean isStatusBarEnabled() {
        // Subclasses return false to leave the status bar untouched; initActivity then never calls
        // getStatusBarConfig().
        return true;
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window is destroyed so the dialog does not outlive its activity.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
        // Unregisters only a screen that registerEventBus() registered; screens that never
        // registered are skipped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
