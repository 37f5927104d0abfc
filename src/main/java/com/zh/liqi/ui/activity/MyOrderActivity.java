/*
 * Shows the user's orders as four lazily loaded tabs, each an OrderListFragment created with a
 * status code: -1 for the all-orders tab, then 0, 1 and 4 for the tabs titled as unpaid, paid and
 * cancelled. initData builds the pager adapter, fixes the tab mode and links the tab layout to the
 * pager, using views from the BindView fields; initView and onClick do nothing.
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
import app.ui.fragment.OrderListFragment;

public final class MyOrderActivity extends BaseActivity{


    @BindView(R.id.tb_tab)
    public XTabLayout tb_tab;

    @BindView(R.id.view_pager)
    public NestedViewPager view_pager;

    private FragmentPagerAdapter<BaseFragment<?>> pagerAdapter;

    @Override
    public void initData() {
        pagerAdapter = new FragmentPagerAdapter<>(this);
        pagerAdapter.addFragment(OrderListFragment.newInstance(-1), "全部订单");
        pagerAdapter.addFragment(OrderListFragment.newInstance(0), "待支付");
        pagerAdapter.addFragment(OrderListFragment.newInstance(1), "已支付");
        pagerAdapter.addFragment(OrderListFragment.newInstance(4), "已取消");
        // Lazy mode is set before the adapter is attached to the pager below.
        pagerAdapter.setLazyMode(true);
        tb_tab.setTabMode(XTabLayout.MODE_FIXED);
        view_pager.setAdapter(pagerAdapter);
        // setupWithViewPager runs after setAdapter, so the tabs take their titles from the
        // adapter's four entries.
        tb_tab.setupWithViewPager(view_pager);


    }

    @Override
    public void initView() {

    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }
}
