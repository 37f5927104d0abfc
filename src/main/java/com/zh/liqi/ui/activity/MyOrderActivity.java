package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import c.h0;

import com.androidkun.xtablayout.XTabLayout;
import com.hjq.widget.layout.NestedViewPager;
import com.zh.liqi.R;

import e.l.b.k_2;
import e.x.a.d.SingleClick;
import e.x.a.e.BaseActivity;
import e.x.a.e.BaseFragment;
import app.ui.fragment.OrderListFragment;

public final class MyOrderActivity extends BaseActivity{


    @h0(R.id.tb_tab)
    public XTabLayout tb_tab;

    @h0(R.id.view_pager)
    public NestedViewPager view_pager;

    private k_2<BaseFragment<?>> pagerAdapter;

    @Override
    public void initData() {
        pagerAdapter = new k_2<>(this);
        // Each tab passes a status code to OrderListFragment.newInstance. -1 goes with the
        // all-orders title, then 0, 1 and 4 go with their titles, and codes 2 and 3 get no tab.
        pagerAdapter.e(OrderListFragment.newInstance(-1), "全部订单");
        pagerAdapter.e(OrderListFragment.newInstance(0), "待支付");
        pagerAdapter.e(OrderListFragment.newInstance(1), "已支付");
        pagerAdapter.e(OrderListFragment.newInstance(4), "已取消");
        pagerAdapter.i(true);
        tb_tab.A0(1);
        // The pager gets its adapter before tb_tab receives the pager.
        view_pager.setAdapter(pagerAdapter);
        tb_tab.E0(view_pager);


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
