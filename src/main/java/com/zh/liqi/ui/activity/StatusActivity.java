/*
 * Placeholder screen with no layout, empty setup and a menu-selection callback that ignores its
 * arguments.
 */
package com.zh.liqi.ui.activity;

import com.hjq.base.BaseDialog;

import app.base.BaseActivity;

/**
 * Status-layout screen of the app template. Nothing starts it; it exists for its menu dialog
 * callback.
 */
public final class StatusActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        // No layout resource is given.
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    /**
     * Selection of the menu list dialog; this screen has no states to switch.
     */
    public void onMenuItemSelected(BaseDialog dialog, int position, Object item) {
    }
}
