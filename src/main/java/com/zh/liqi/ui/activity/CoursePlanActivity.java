/*
 * Shows a paged list through CopyAdapter, fetched with BxkRequest at the current pageIndex.
 * Pull-to-refresh resets the page to 1 and load-more increments it before the request. That shared
 * pageIndex decides whether a response replaces or appends to the list, and which finish call the
 * refresh layout receives. On the first page, an empty result or a failed request shows an empty
 * state with a retry.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import com.hjq.base.BaseAdapter;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.http.HttpCancelHelper;
import app.http.ApiResponse;
import app.api.BxkRequest;
import app.api.Copy;
import app.model.NamedPage;
import app.ui.adapter.CopyAdapter;

public final class CoursePlanActivity extends BaseActivity implements ActivityActions, OnRefreshLoadMoreListener {
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    private CopyAdapter adapter;
    /**
     * One-based page number. The response callbacks read it when they run, so it must not change
     * while a request is in flight.
     */
    private int pageIndex = 1;

    private void loadHeaderData() {
        showDialog();
        HttpCancelHelper.createRequestH(this).api(new Copy()).request(new HttpCallback<ApiResponse<Void>>(this) {
            @Override
            public void onSucceed(ApiResponse<Void> result) {
            }
        });
    }

    private void loadPlanList() {
        HttpCancelHelper.createRequestH(this)
                .api(new BxkRequest().setPage(pageIndex))
                .request(new HttpCallback<ApiResponse<NamedPage>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<NamedPage> result) {
                        // Stops whichever animation matches pageIndex before the list changes.
                        finishLoading();
                        showComplete();
                        // The first page replaces the list, or shows the empty state when total is
                        // 0; later pages append.
                        if (pageIndex == 1) {
                            if (result.getData().total > 0) {
                                adapter.setData(result.getData().data);
                            } else {
                                showEmpty(view -> {
                                    showLoading();
                                    loadPlanList();
                                });
                            }
                        } else {
                            // Later pages are appended as returned, without comparing against
                            // total.
                            adapter.addData(result.getData().data);
                        }
                    }

                    @Override
                    public void onFail(Exception ex) {
                        super.onFail(ex);
                        // Ends the animation as failed. Only a first-page failure replaces the
                        // list with the empty state; a later-page failure keeps the rows already
                        // shown.
                        hideLoadingState();
                        if(pageIndex == 1) {
                            showEmpty(view -> {
                                showLoading();
                                loadPlanList();
                            });
                        }
                    }
                });
    }

    /**
     * Failure counterpart of finishLoading. For page 1 it ends the refresh with a failure result.
     * For later pages it marks no more data, so the layout stops offering load-more. It does
     * nothing if the layout is not bound.
     */
    private void hideLoadingState() {
        if(mRefreshLayout == null) {
            return;
        }
        if (pageIndex == 1) {
            mRefreshLayout.finishRefresh(false);
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Success counterpart: ends the refresh for page 1, or the load-more for any later page.
     */
    private void finishLoading() {
        if(mRefreshLayout == null) {
            return;
        }
        if (pageIndex == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan;
    }

    @Override
    public void initView() {
        // Stays visible until the first page's callback runs.
        showLoading();
        // This activity handles both pull-to-refresh and load-more through the two methods at the
        // end.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter = new CopyAdapter(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {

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
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the response replace the list rather than append to it.
        pageIndex = 1;
        loadPlanList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: after pages 1 and 2 have loaded, pageIndex is 2; this call sets it to 3 and
        // requests page 3, and its rows are appended.
        pageIndex++;
        loadPlanList();
    }
}
