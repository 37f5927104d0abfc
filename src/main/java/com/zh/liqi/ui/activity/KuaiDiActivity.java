/*
 * Shows the user's express orders page by page in an ExpressAdapter, with pull-to-refresh and
 * load-more; tapping an order copies its express number to the clipboard. The `page` field holds
 * the page last requested: refresh sets it to 1 and load-more adds 1. `loadExpressList` replaces
 * the rows for page 1 and appends them for later pages. A failed load-more undoes the increment so
 * the same page is asked for again. An empty first page shows a custom message with a retry
 * handler.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.api.Copy;
import app.api.ExpressListRequest;
import app.model.ExpressOrderPage;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.ui.adapter.ExpressAdapter;
import app.config.CommonUtils;

public final class KuaiDiActivity extends BaseActivity implements ActivityActions, OnRefreshLoadMoreListener {

    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;

    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;

    private ExpressAdapter adapter;

    /**
     * 1-based; read by the request callbacks and both stop methods to tell a refresh from a
     * load-more.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kuaidi;
    }

    @Override
    public void initView() {
        showLoading();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter = new ExpressAdapter(this);
        adapter.setListener(new ExpressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Takes the order at the tapped position and copies its `express_number`,
                // confirming with a toast.
                ExpressOrderPage.ExpressOrder item = adapter.getItem(position);
                CommonUtils.copyToClipboard(item.express_number, getContext());
                toast("复制成功");
            }
        });
        rv_list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadExpressList();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    private void requestLogout() {
        showDialog();
        HttpCancelHelper.createRequestH(this).api(new Copy())
                .request(new HttpCallback<ApiResponse<Void>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<Void> result) {

                    }
                });
    }


    private void loadExpressList() {
        HttpCancelHelper.createRequestH(this).api(new ExpressListRequest().setPage(page))
                .request(new HttpCallback<ApiResponse<ExpressOrderPage>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<ExpressOrderPage> result) {
                        // Closes the indicator matching the current page as a success before the
                        // rows are updated.
                        KuaiDiActivity.this.stopRefresh();
                        showComplete();
                        if (page == 1) {
                            // Only page 1 decides between rows and the empty state; later pages
                            // are appended as they arrive.
                            if (result.getData().total > 0) {
                                adapter.setData(result.getData().data);
                            } else {
                                // The empty state carries its own message and a retry that reloads
                                // the first page.
                                showEmpty(view -> {
                                    showLoading();
                                    loadExpressList();
                                }, "您还没有相关快递哦~");
                            }
                        } else {
                            adapter.addData(result.getData().data);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Closes the matching indicator marked as failed.
                        KuaiDiActivity.this.stopLoadMore();
                        // Only a first-page failure shows the error state; a failed load-more
                        // leaves the existing rows in place.
                        if (page == 1) {
                            showError(view -> {
                                showLoading();
                                loadExpressList();
                            });
                        }
                        // Undoes the increment from `onLoadMore`, for example back from 4 to 3, so
                        // the next load-more requests page 4 again.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * 关闭刷新和加载
     */
    private void stopLoadMore() {
        if (mRefreshLayout != null) {
            if (page == 1) {
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMore(false);
            }
        }
    }

    /**
     * 关闭更新
     */
    private void stopRefresh() {
        // Checks the binding for null before use.
        if (mRefreshLayout != null) {
            if (page == 1) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to the first page, so a successful reply replaces all rows.
        page = 1;
        loadExpressList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        loadExpressList();
    }

    @SuppressLint("NonConstantResourceId")
    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

}
