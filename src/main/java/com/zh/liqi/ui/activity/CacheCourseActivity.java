/*
 * Shows a paged list fetched with BxkRequest inside a pull-to-refresh layout, with a status layout
 * for the loading and empty states. initData loads page 1; onRefresh resets page to 1 and
 * onLoadMore raises it, and both then call loadCourses. The callbacks in loadCourses read the
 * shared page field when the response arrives. From it they decide whether to replace or append
 * the list, and which finish call the refresh layout gets.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.api.BxkRequest;
import app.api.Copy;
import app.http.HttpCancelHelper;
import app.http.ApiResponse;
import app.model.NamedPage;
import app.ui.adapter.CopyAdapter;

public final class CacheCourseActivity extends BaseActivity implements ActivityActions, OnRefreshLoadMoreListener {

    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;

    private CopyAdapter adapter;
    /**
     * One-based page number. The refresh listeners set it before each request, and the response
     * callbacks read it again later, so it must not change between a request and its response.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_don;
    }

    @Override
    public void initView() {
        // The loading view stays up until the first response; onSucceed hides it.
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
        loadCourses();
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }


    /**
     * Shows a dialog and sends a Copy request; the success callback does nothing with the result.
     */
    private void clearCache() {
        showDialog();

        Copy copyRequest = new Copy();

        HttpCancelHelper.createRequestH(this).api(copyRequest).request(new HttpCallback<ApiResponse<Void>>(this) {
            @Override
            public void onSucceed(ApiResponse<Void> result) {

            }
        });
    }


    /**
     * Requests whatever page the field holds now. Success goes through finishRefresh and failure
     * through finishLoadMore, so the refresh or load-more animation is closed either way.
     */
    private void loadCourses() {
        BxkRequest courseRequest = new BxkRequest();
        courseRequest.setPage(page);
        HttpCancelHelper.createRequestH(this).api(courseRequest).request(new HttpCallback<ApiResponse<NamedPage>>(this) {
            @Override
            public void onSucceed(ApiResponse<NamedPage> result) {
                finishRefresh();
                hideLoading();
                // The first page replaces the list, or shows the empty view when total is 0;
                // later pages append.
                if (page == 1) {
                    // For example, total 0 on page 1 leaves the adapter untouched and shows the
                    // empty view with a retry action.
                    if (result.getData().total > 0) {
                        adapter.setData(result.getData().data);
                    } else {
                        showEmpty(view ->
                                retryPage(view));
                    }
                } else {
                    adapter.addData(result.getData().data);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // On page 1 this ends the refresh as failed. On a later page it marks the list as
                // having no more data, so further load-more attempts stop.
                finishLoadMore();
                if (page == 1) {
                    showEmpty(view ->
                        retryFirstPage(view));
                }
            }

            // The empty view is only shown when page is 1, so this retry reloads page 1.
            private void retryFirstPage(View view) {
                showLoading();
                CacheCourseActivity.this.loadCourses();
            }

            // Reached only from the page-1 empty view, so this also reloads page 1.
            private void retryPage(View view) {
                showLoading();
                CacheCourseActivity.this.loadCourses();
            }
        });
    }

    private void finishLoadMore() {
        if (mRefreshLayout != null) {
            if (page == 1) {
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    private void finishRefresh() {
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
        this.page = 1;
        loadCourses();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // For example, after page 2 has loaded, a load-more sets 3 and requests page 3.
        this.page = this.page + 1;
        loadCourses();
    }
}
