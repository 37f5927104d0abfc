/*
 * Shows contact rows chosen by the launching intent's "from" extra and acts on taps: the two dial
 * rows pass a fixed number to CommonUtils.dial, while the QQ row copies a number to the clipboard
 * and confirms with a toast. initView registers all three rows for clicks and also decides which
 * of them are visible, so in practice only the visible set can be tapped.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import butterknife.BindView;

import com.hjq.widget.layout.SettingBar;
import com.zh.liqi.R;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.config.CommonUtils;

public final class LianXiActivity extends BaseActivity{

    @BindView(R.id.sb_zj)
    public SettingBar sb_zj;

    @BindView(R.id.sb_qq)
    public SettingBar sb_qq;

    @BindView(R.id.sb_phone)
    public SettingBar sb_phone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lxwm;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        setOnClickListener(R.id.sb_zj, R.id.sb_qq, R.id.sb_phone);

        // Only the exact string "qq" selects the QQ-only layout; any other value hides the QQ row
        // and shows the two dial rows.
        if (getIntent().getStringExtra("from").equals("qq")){
            sb_qq.setVisibility(View.VISIBLE);
            sb_zj.setVisibility(View.GONE);
            sb_phone.setVisibility(View.GONE);
        }else {
            sb_qq.setVisibility(View.GONE);
            sb_zj.setVisibility(View.VISIBLE);
            sb_phone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        /*客服*/
        if (id == R.id.sb_zj) {
            CommonUtils.dial("0000-00000000", getContext());
        } else if (id == R.id.sb_phone) {
            CommonUtils.dial("000 0000 0000", getContext());
        } else if (id == R.id.sb_qq) {
            CommonUtils.copyToClipboard("100000000", getContext());
            toast("复制成功");
        }
    }
}
