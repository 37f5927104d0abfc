/*
 * Shows the about screen: a version label and four rows that open the privacy policy or user
 * agreement in BrowserActivity, open FeedbackActivity, or dial a fixed number through CommonUtils.
 * initView registers the row ids, and onClick dispatches on the clicked view's id.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zh.liqi.R;

import app.aop.SingleClick;
import app.base.BaseActivity;
import com.zh.liqi.other.ServerConfig;
import app.config.AppConstants;
import app.config.CommonUtils;

/**
 * About screen. Every row id handled in onClick must also be in the setOnClickListener call in
 * initView.
 */
public final class AboutActivity extends BaseActivity{

    @BindView(R.id.tv_ver)
    public TextView tv_ver;

    @Override
    public int getLayoutId() {
        return R.layout.about_activity;
    }



    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        setOnClickListener(R.id.sb_yinsi,R.id.sb_yh,R.id.sb_yjfk,R.id.sb_lx);
        // The text is the literal prefix, with two spaces, followed directly by whatever
        // ServerConfig.getVersionName returns.
        tv_ver.setText("Version  "+ ServerConfig.getVersionName());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @SingleClick
    @Override
    public void onClick(View view) {
        // Only ids registered in initView reach this method, and an id matching no branch does
        // nothing.
        int id = view.getId();
        if (id==R.id.sb_yinsi){
            BrowserActivity.start(this, AppConstants.privacyPolicyUrl);
        }else if (id==R.id.sb_yh){
            BrowserActivity.start(this,AppConstants.userAgreementUrl);
        }else if (id==R.id.sb_yjfk){
            startActivity(FeedbackActivity.class);
        }else if (id==R.id.sb_lx){
            CommonUtils.dial("0000-00000000",getContext());
        }
    }
}
