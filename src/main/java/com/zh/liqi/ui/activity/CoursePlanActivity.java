package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.b.j0;

import c.h0;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import e.l.b.e_2;
import e.l.d.m.a_2;
import e.t.a.a.b.a.f_2;
import e.t.a.a.b.d.h_2;
import app.shared.core.action.ActivityActions;
import app.shared.core.annotation.SingleClick;
import app.shared.core.base.BaseActivity;
import app.shared.core.http.model.ApiClient;
import app.http.ApiResponse;
import app.api.BxkRequest;
import app.api.Copy;
import app.model.NamedPage;
import app.ui.adapter.CopyAdapter;

public final class CoursePlanActivity extends BaseActivity implements ActivityActions, h_2 {
    @h0(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @h0(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @h0(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    private CopyAdapter adapter;
    /**
     * 1 is the first page. Refresh resets it and load-more increments it.
     */
    private int pageIndex = 1;

    private void loadHeaderData() {
        showDialog();
        ApiClient.get(this).a(new Copy()).l(new a_2<ApiResponse<Void>>(this) {
            @Override
            public void F(ApiResponse<Void> result) {
            }
        });
    }

    /**
     * Refresh, load-more and every retry call this, and the current pageIndex decides how the
     * refresh layout is ended.
     */
    private void loadPlanList() {
        ApiClient.get(this)
                .a(new BxkRequest())
                .l(new a_2<ApiResponse<NamedPage>>(this) {
                    @Override
                    public void F(ApiResponse<NamedPage> result) {
                        finishLoading();
                        showComplete();
                        // The retry keeps pageIndex, so it reloads the same page.
                        showEmpty(view -> {
                            showLoading();
                            loadPlanList();
                        });
                    }

                    @Override
                    public void x0(Exception ex) {
                        super.x0(ex);
                        hideLoadingState();
                        // Only a failed first page switches to the empty state. A failed later
                        // page keeps what is already shown.
                        if(pageIndex == 1) {
                            showEmpty(view -> {
                                showLoading();
                                loadPlanList();
                            });
                        }
                    }
                });
    }

    private void hideLoadingState() {
        // Returns early when the refresh layout is not bound.
        if(mRefreshLayout == null) {
            return;
        }
        // Pages after the first end the layout through a different call than a first-page load
        // does.
        if (pageIndex == 1) {
            mRefreshLayout.m(false);
        } else {
            mRefreshLayout.z();
        }
    }

    private void finishLoading() {
        if(mRefreshLayout == null) {
            return;
        }
        if (pageIndex == 1) {
            mRefreshLayout.R();
        } else {
            mRefreshLayout.h();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan;
    }

    @Override
    public void initView() {
        showLoading();
        mRefreshLayout.s0(this);
        adapter = new CopyAdapter(this);
        adapter.setOnItemClickListener(new e_2.c_2() {
            @Override
            public void x(RecyclerView parent, View itemView, int position) {

            }
        });
        rv_list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadPlanList();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    @SingleClick
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void D(@j0 f_2 refreshLayout) {
        pageIndex = 1;
        loadPlanList();
    }

    @Override
    public void Z(@j0 f_2 refreshLayout) {
        // pageIndex stays increased even when this load fails, so the next load-more moves on to
        // the following page.
        pageIndex++;
        loadPlanList();
    }
}
