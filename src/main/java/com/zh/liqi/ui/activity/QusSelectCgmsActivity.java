/*
 * Offers two choices that both open QusCgmsListActivity with type 5 and differ only in the "from"
 * extra. The ll_dk entry passes 1 and the ll_qk entry passes 2, so the list screen can tell the
 * two kinds of exam apart.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.zh.liqi.R;

import app.aop.SingleClick;
import app.base.BaseActivity;

/**
 * 选择常规模式（段考  期考）
 */
public final class QusSelectCgmsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_qus_select_cgms;
    }

    @Override
    public void initView() {
        setOnClickListener(R.id.ll_dk,R.id.ll_qk);
    }

    @Override
    public void initData() {
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_dk:
                startActivity(new Intent(getContext(), QusCgmsListActivity.class).putExtra("type", 5).putExtra("from", 1));
                break;
            case R.id.ll_qk:
                startActivity(new Intent(getContext(), QusCgmsListActivity.class).putExtra("type", 5).putExtra("from", 2));
                break;
        }
    }
}
