package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.BundleAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.KeyboardAction;

/**
 * Stand-in for the AndroidProject template's base module (not published): the base activity.
 * onCreate runs initActivity(): the layout from getLayoutId() (when not 0), then initView() and
 * initData(). Also starts activities with a result callback instead of a request code.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements ActivityAction, ClickAction, HandlerAction, BundleAction, KeyboardAction {

    /** Request codes handed out for callback starts; kept within 16 bits. */
    private static final int REQUEST_CODE_BASE = 0x7000;

    private final SparseArray<OnActivityCallback> mActivityCallbacks = new SparseArray<>();
    private int mNextRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    protected void initActivity() {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            // Unlike the real template, no click handler is set on the content view to hide the
            // soft keyboard after the layout is set.
            setContentView(layoutId);
        }
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    /** The frame that holds the layout set by setContentView. */
    public ViewGroup getContentView() {
        return findViewById(Window.ID_ANDROID_CONTENT);
    }

    public void startActivityForResult(Class<? extends Activity> clazz, OnActivityCallback callback) {
        startActivityForResult(new Intent(this, clazz), callback);
    }

    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        int requestCode = REQUEST_CODE_BASE + (mNextRequest++ & 0xFFF);
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        OnActivityCallback callback = mActivityCallbacks.get(requestCode);
        if (callback != null) {
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        removeCallbacks();
        super.onDestroy();
    }

    /** Result of an activity started with startActivityForResult(.., OnActivityCallback). */
    public interface OnActivityCallback {

        void onActivityResult(int resultCode, Intent data);
    }
}
