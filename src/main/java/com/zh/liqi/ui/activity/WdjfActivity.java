/*
 * Shows the user's stored points in a single text view; it loads nothing itself.
 */
package com.zh.liqi.ui.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.hjq.base.BaseDialog;
import com.zh.liqi.R;

import app.base.BaseActivity;
import app.config.AppConfig;

/**
 * 我的积分: shows the points kept with the user's profile (stored at login and by the Me page's
 * profile request).
 */
public final class WdjfActivity extends BaseActivity {

    @BindView(R.id.tv_score)
    public TextView tv_score;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wdjf;
    }

    @Override
    public void initView() {
        // Read once when the view is set up, so a change to the stored score shows only when the
        // screen is opened again.
        tv_score.setText(AppConfig.getInstance().getScore());
    }

    @Override
    public void initData() {
    }

    /**
     * Confirm of a dialog opened from this screen: nothing to do.
     */
    public static void onDialogConfirmed(BaseDialog dialog) {
    }
}
