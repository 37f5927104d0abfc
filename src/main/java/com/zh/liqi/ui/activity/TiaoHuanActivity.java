/*
 * Shows three fixed tabs, each a CourseReplaceFragment built with its own argument 1, 2 or 3,
 * paged by a NestedViewPager that is linked to the tab bar.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.hjq.widget.layout.NestedViewPager;
import com.zh.liqi.R;

import com.hjq.base.FragmentPagerAdapter;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.ui.fragment.CourseReplaceFragment;

/**
 * @Description: 课程调换
 */
public final  class TiaoHuanActivity extends BaseActivity {

    @BindView(R.id.tb_tab)
    public XTabLayout tb_tab;
    @BindView(R.id.view_pager)
    public NestedViewPager view_pager;
    private FragmentPagerAdapter<BaseFragment<?>> tabAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_dhkc;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // All fragments are added before the adapter is attached, and setupWithViewPager runs last
        // so the tab bar takes its three titles from the adapter. Lazy mode is switched on before
        // attaching.
        tabAdapter = new FragmentPagerAdapter<>(this);
        tabAdapter.addFragment(CourseReplaceFragment.newInstance(1), "可调换");
        tabAdapter.addFragment(CourseReplaceFragment.newInstance(2), "申请中");
        tabAdapter.addFragment(CourseReplaceFragment.newInstance(3), "调换成功");
        tabAdapter.setLazyMode(true);
        tb_tab.setTabMode(XTabLayout.MODE_FIXED);
        view_pager.setAdapter(tabAdapter);
        tb_tab.setupWithViewPager(view_pager);
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        view.getId();
    }


}
