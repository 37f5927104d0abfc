/*
 * Placeholder screen with no layout and no behaviour; it only receives the address, text-input and
 * image-picker results, and every callback ignores its arguments.
 */
package com.zh.liqi.ui.activity;

import com.hjq.base.BaseDialog;

import java.util.List;

import app.base.BaseActivity;

/**
 * Profile-data screen of the app template. Nothing starts it; it exists for its dialog and image
 * callbacks, which arrive here.
 */
public final class PersonalDataActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        // 0 means no layout resource; initView and initData do nothing.
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    /**
     * Result of the province/city/area dialog; this screen keeps no address.
     */
    public void onDataConfirmed(BaseDialog dialog, String province, String city, String area) {
    }

    /**
     * Result of the text input dialog; this screen keeps no name.
     */
    public void onInputConfirmed(BaseDialog dialog, String text) {
    }

    /**
     * Result of the image picker; this screen keeps no avatar.
     */
    public void onImagesSelected(List<String> images) {
    }
}
