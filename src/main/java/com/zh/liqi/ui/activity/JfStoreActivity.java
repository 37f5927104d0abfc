/*
 * Shows a paged list loaded with ExpressListRequest in a CopyAdapter, with pull-to-refresh and
 * load-more. The `page` field holds the page last requested: refresh sets it to 1 and load-more
 * adds 1. `loadStoreList` replaces the rows for page 1 and appends them for later pages. On
 * failure it undoes the increment, so the next load-more asks for the same page again. The status
 * layout switches between loading, empty and error, and the empty and error states carry handlers
 * that reload.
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
import app.api.Copy;
import app.api.ExpressListRequest;
import app.model.NamedPage;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.ui.adapter.CopyAdapter;
import app.ui.dialog.ConfirmDialog;

public final class JfStoreActivity extends BaseActivity implements ActivityActions, OnRefreshLoadMoreListener {

    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;

    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;

    private CopyAdapter adapter;

    /**
     * 1-based; the request callbacks and both stop methods read it to tell a refresh from a
     * load-more.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jfsc;
    }

    @Override
    public void initView() {
        // The loading state is shown before `initData` sends the first request.
        showLoading();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter = new CopyAdapter(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            }
        });
        rv_list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadStoreList();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * 显示退出登录对话框
     */
    private void showLogoutDialog() {
        new ConfirmDialog.DialogBuilder(getActivity())
                .setMessage("确定退出登录？")
                .setConfirm("确定")
                .setCancel("取消")
                .setListener(JfStoreActivity::onLogoutDialog)
                .show();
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


    private void loadStoreList() {
        HttpCancelHelper.createRequestH(this).api(new ExpressListRequest().setPage(page))
                .request(new HttpCallback<ApiResponse<NamedPage>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<NamedPage> result) {
                        // Called before the page checks so the refresh or load-more indicator
                        // matching the current page is closed as a success.
                        JfStoreActivity.this.stopRefresh();
                        showComplete();
                        if (page == 1) {
                            // Only page 1 decides between rows and the empty state; later pages
                            // append whatever data arrives.
                            if (result.getData().total > 0) {
                                adapter.setData(result.getData().data);
                            } else {
                                // The retry handler reloads with `page` still 1, so it repeats the
                                // first-page request.
                                showEmpty(view -> {
                                    showLoading();
                                    loadStoreList();
                                });
                            }
                        } else {
                            adapter.addData(result.getData().data);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Closes the matching indicator marked as failed.
                        JfStoreActivity.this.stopLoadMore();
                        if (page == 1) {
                            // Only a first-page failure replaces the screen with the error state;
                            // a failed load-more keeps the rows already shown.
                            showError(view -> {
                                showLoading();
                                loadStoreList();
                            });
                        }
                        // Undoes the increment from `onLoadMore`: if page 3 fails, page returns to
                        // 2 and the next load-more requests 3 again.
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
        // Checks the binding for null before use.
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
        loadStoreList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        loadStoreList();
    }

    @SuppressLint("NonConstantResourceId")
    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * 退出登录对话框的回调
     */
    public static void onLogoutDialog(com.hjq.base.BaseDialog dialog) {

    }
}
