/*
 * Shows a paged list in a pull-to-refresh RecyclerView, fetched with ExpressListRequest and drawn
 * by CopyAdapter. initView shows the loading state and registers this activity as refresh and
 * load-more listener, and initData then requests page 1. onRefresh and onLoadMore change the
 * shared page counter before calling requestList. The response callbacks read that same counter to
 * choose between replacing and appending rows, to pick which indicator to stop, and to decide
 * whether the empty or error state is shown. A failed load-more rolls the counter back, so it
 * keeps matching the last page that arrived.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.Copy;
import app.api.ExpressListRequest;
import app.model.NamedPage;
import app.ui.adapter.CopyAdapter;
import app.ui.dialog.ConfirmDialog;
import com.zh.liqi.widget.StatusLayout;

import com.hjq.base.BaseAdapter;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public final class WdxzActivity extends BaseActivity implements ActivityActions, OnRefreshLoadMoreListener {

    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;


    /**
     * Created in initView and used by requestList's callbacks, so it has to exist before the first
     * response is handled.
     */
    private CopyAdapter adapter;


    /**
     * Starts at 1. onRefresh sets it back to 1 and onLoadMore increments it, each before
     * requesting.
     */
    private int page = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_wdxz;
    }

    @Override
    public void initData() {
        requestList();

    }

    @Override
    public void initView() {
        // Keeps the status layout in its loading state until requestList's callback calls
        // showComplete, showEmpty or showError.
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


    private void showLogoutDialog() {
        new ConfirmDialog.DialogBuilder(getActivity())
                .setMessage("确定退出登录？")
                .setConfirm("确定")
                .setCancel("取消")
                .setListener(dialog -> {
                })
                .show();
    }

    /**
     * Confirm of the logout dialog: nothing to do.
     */
    public static void onEmptyCallback(com.hjq.base.BaseDialog dialog) {
    }


    @Override
    @SingleClick
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void logout() {
        showDialog();
        HttpCancelHelper.createRequestH(this)
                .api(new Copy())
                .request(new HttpCallback<ApiResponse<Void>>(this) {

                    @Override
                    public void onSucceed(ApiResponse<Void> response) {

                    }
                });
    }

    /**
     * Sends the current page number; both callbacks read page again when the response arrives, to
     * choose between first-page and later-page handling.
     */
    private void requestList() {
        HttpCancelHelper.createRequestH(WdxzActivity.this)
                .api(new ExpressListRequest().setPage(page))
                .request(new HttpCallback<ApiResponse<NamedPage>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<NamedPage> response) {
                        // Closes the indicator that matches page and leaves the loading state
                        // before any data is applied.
                        finishRefreshOrLoad();
                        showComplete();

                        // Page 1 replaces the adapter contents, so a refresh drops the rows of
                        // earlier pages; a total of 0 shows the empty state instead.
                        if (page == 1) {
                            if (response.getData().total > 0) {
                                adapter.setData(response.getData().data);
                            } else {
                                // 空空如也
                                showEmpty(view -> {
                                    showLoading();
                                    // The retry leaves page at 1, so it repeats the first-page
                                    // request.
                                    requestList();
                                });
                            }
                        } else {
                            // Later pages are appended without checking total; for example, page
                            // 3's rows go after those of pages 1 and 2.
                            adapter.addData(response.getData().data);
                        }


                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        finishRefreshWithError();
                        // Only a failed first page replaces the screen with the error state; a
                        // failed load-more keeps the rows already shown.
                        if (page == 1) {
                            showError(view -> {
                                showLoading();
                                requestList();
                            });
                        }
                        // Undoes onLoadMore's increment: if page 3 fails, page goes back to 2 and
                        // the next load-more asks for 3 again.
                        if (page > 1) {
                            page--;
                        }
                    }
                });

    }

    /**
     * 带异常退出
     */
    private void finishRefreshWithError() {
        if (mRefreshLayout != null) {
            // Page 1 means the request came from the first load or a refresh, so the refresh
            // header is closed as failed; any higher page came from load-more.
            if (page == 1) {
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMore(false);
            }
        }
    }

    /**
     * The success counterpart of finishRefreshWithError, picking the indicator by the same page ==
     * 1 rule.
     */
    private void finishRefreshOrLoad() {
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
        // Resetting to 1 makes the response replace the list instead of appending to it.
        page = 1;
        requestList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request so requestList asks for the next page; onFail decrements
        // it again if that page fails.
        page++;
        requestList();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }


}
