/*
 * Shows the user's Q&A comments as a paged list with pull-to-refresh and load-more. pageIndex is
 * shared state: onRefresh resets it to 1, onLoadMore increments it, and loadQuestions sends it
 * with MyCourseAnswering. The callback uses pageIndex to choose between replacing the list,
 * showing the empty state or appending rows, and it rolls the index back when a later page fails.
 * initView prepares the RichText cache, the refresh listener and the adapter, initData starts the
 * first load, and onDestroy clears RichText for this activity.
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

import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.action.ActivityActions;
import app.http.HttpCancelHelper;
import app.http.ApiResponse;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.api.MyCourseAnswering;
import app.api.Copy;
import app.model.CommentPage;
import app.ui.adapter.CommentAdapter;

public final class QandAActivity extends BaseActivity
        implements ActivityActions, OnRefreshLoadMoreListener {
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;

    private CommentAdapter questionAdapter;
    /**
     * 1-based number of the page most recently requested. It is also read in the callback to tell
     * a refresh apart from a load-more.
     */
    private int pageIndex = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_wdzq;
    }

    private void loadQuestionSubmit() {
        showDialog();

        HttpCancelHelper.createRequestH(this)
                .api(new Copy()).request(new HttpCallback<ApiResponse<Void>>(QandAActivity.this) {
            @Override
            public void onSucceed(ApiResponse<Void> response) {

            }
        });
    }

    private void loadQuestions() {
        HttpCancelHelper.createRequestH(this)
                .api(new MyCourseAnswering().setPage(pageIndex)).request(new HttpCallback<ApiResponse<CommentPage>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Runs before pageIndex is decremented, so it still sees the failed page and
                // finishes the matching gesture, refresh for page 1 and load-more otherwise.
                stopLoadMore();
                // Only a failed first page replaces the list with the error view. A failed later
                // page keeps the rows already shown.
                if (pageIndex == 1) {
                    QandAActivity.this.showError(this::onRetryClick);
                }
                if (pageIndex > 1) {
                    // Example: if loading page 3 fails, the index drops back to 2, so the next
                    // load-more asks for page 3 again instead of skipping it.
                    pageIndex--;
                }

            }

            private void onRetryClick(View view) {
                QandAActivity.this.showLoading();
                loadQuestions();
            }

            // Same action as retry: it shows loading and reloads the current pageIndex, which is 1
            // when the empty view is showing.
            private void onEmptyClick(View view) {
                QandAActivity.this.showLoading();
                loadQuestions();
            }

            @Override
            public void onSucceed(ApiResponse<CommentPage> response) {
                // Finishes whichever gesture matches pageIndex as successful before the list is
                // updated.
                stopRefresh();
                showComplete();
                // 设置适配器
                if (pageIndex == 1) {
                    // On the first page, a total of 0 shows the empty hint instead of setting
                    // data, and the previous rows are left in the adapter.
                    if (response.getData().total > 0) {
                        questionAdapter.setData(response.getData().data);
                    } else {
                        QandAActivity.this.showEmpty(this::onEmptyClick, "您还没有跟老师互动过哦~");
                    }
                } else {
                    // Later pages are appended without checking total, so each load-more adds to
                    // the rows from earlier pages.
                    questionAdapter.addData(response.getData().data);
                }
            }
        });
    }

    /**
     * Failure variant: it passes false so the refresh layout marks the gesture as failed. It is
     * null-guarded against a missing refresh view.
     */
    private void stopLoadMore() {
        if (mRefreshLayout != null) {
            if (pageIndex == 1) {
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMore(false);
            }
        }
    }

    /**
     * Success counterpart of stopLoadMore and uses the same pageIndex rule.
     */
    private void stopRefresh() {
        if (mRefreshLayout != null) {
            if (pageIndex == 1) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void initView() {
        // Paired with RichText.clear(this) in onDestroy.
        com.zzhoujay.richtext.RichText.initCacheDir(getContext());
        showLoading();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // The adapter must exist before the first response arrives, because loadQuestions' callback
        // calls setData and addData on it.
        questionAdapter = new CommentAdapter(this);
        questionAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

            }
        });

        rv_list.setAdapter(questionAdapter);
    }


    @Override
    public void initData() {
        loadQuestions();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the callback replace the adapter's data, or show the empty state,
        // instead of appending.
        pageIndex = 1;
        loadQuestions();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request is sent. The failure callback undoes this if the page
        // cannot be loaded.
        pageIndex++;
        loadQuestions();
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the RichText state for this activity, which matches the cache setup done in
        // initView.
        com.zzhoujay.richtext.RichText.clear(this);
    }
}
