package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import c.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.hjq.widget.layout.NestedViewPager;
import com.zh.liqi.R;

import app.library.base.PagerFragmentAdapter;
import app.module.common.annotation.SingleClick;
import app.module.common.base.BaseActivity;
import app.module.common.base.BaseFragment;
import app.ui.fragment.CourseReplaceFragment;

/**
 * @Description: 课程调换
 */
public final  class TiaoHuanActivity extends BaseActivity {

    @BindView(R.id.tb_tab)
    public XTabLayout tb_tab;
    @BindView(R.id.view_pager)
    public NestedViewPager view_pager;
    private PagerFragmentAdapter<BaseFragment<?>> tabAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_dhkc;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        tabAdapter = new PagerFragmentAdapter<>(this);
        // The arguments 1, 2 and 3 match the tab titles by position. The order of the addFragment
        // calls is the tab order.
        tabAdapter.addFragment(CourseReplaceFragment.newInstance(1), "可调换");
        tabAdapter.addFragment(CourseReplaceFragment.newInstance(2), "申请中");
        tabAdapter.addFragment(CourseReplaceFragment.newInstance(3), "调换成功");
        tabAdapter.setLazyMode(true);
        tb_tab.A0(1);
        // The pager receives its adapter before it is passed to tb_tab.
        view_pager.setAdapter(tabAdapter);
        tb_tab.E0(view_pager);
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        view.getId();
    }


}
