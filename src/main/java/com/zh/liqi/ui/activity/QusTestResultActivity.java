/*
 * Lists the user's exam results page by page with pull-to-refresh and load-more, headed by the
 * user's best score, rank and avatar. onRefresh and onLoadMore set pageIndex and call
 * requestResults, whose callbacks read that same field to decide whether to replace or extend the
 * list and which spinner to close. The StatusLayout shows loading, empty or error states with a
 * retry that re-requests the current page, and the ok button closes the screen.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.api.ExaminationResults;
import app.config.AppConfig;
import app.config.ImageLoader;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.ExamRanking;
import app.ui.adapter.ScoreAdapter;

/**
 *    desc   : 考试成绩
 */
public final class QusTestResultActivity extends BaseActivity
        implements ActivityActions, OnRefreshLoadMoreListener {

    @BindView(R.id.iv_avatar) public ImageView iv_avatar;
    @BindView(R.id.rl_refresh) public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list) public WrapRecyclerView rv_list;
    @BindView(R.id.hl_hint) public StatusLayout mStatusLayout;
    @BindView(R.id.tv_name) public TextView tv_name;
    private ScoreAdapter resultAdapter;


    /**
     * Starts at 1. Page 1 replaces the list, and any higher page is passed to addData to extend it.
     */
    private int pageIndex = 1;


    private void requestResults() {
        HttpCancelHelper.createRequestH(this).api(new ExaminationResults().setPage(pageIndex)).request(new HttpCallback<ApiResponse<ExamRanking>>(QusTestResultActivity.this) {
            @Override
            public void onSucceed(ApiResponse<ExamRanking> result) {

                // Closes the refresh or load-more spinner, chosen by pageIndex, before the status
                // view is switched to content.
                finishLoadingSuccess();
                showComplete();
                // The header is rewritten from every page's response, not just the first.
                tv_name.setText("您的历史最高成绩" + result.getData().highest_score + "分,第" + result.getData().ranking + "名");
                ImageLoader.loadPathAvatar(getContext(),iv_avatar, AppConfig.getInstance().getAvatar());
                if (pageIndex == 1) {
                    // On page 1 a zero total shows the empty state with a retry instead of an
                    // empty list.
                    if (result.getData().questions.total > 0) {
                        resultAdapter.setData(result.getData().questions.data);
                    } else {
                        showEmpty(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoading();
                                requestResults();
                            }
                        });
                    }
                } else {
                    // Later pages append to what is already shown.
                    resultAdapter.addData(result.getData().questions.data);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                finishLoadingFailure();
                if (pageIndex == 1) {
                    // Only a failed first page replaces the list with the error state; later pages
                    // keep what is shown.
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading();
                            requestResults();
                        }
                    });
                } else {
                    // Rolls back so the next load-more asks for the same page: failing on page 3
                    // leaves it at 2, and onLoadMore raises it to 3 again.
                    pageIndex--;
                }
            }
        });
    }

    /**
     *    加载结束成功调用
     */
    private void finishLoadingSuccess() {
        if (mRefreshLayout == null) {
            return;
        }
        if (pageIndex == 1) {
            mRefreshLayout.finishRefresh();

        } else {
            mRefreshLayout.finishLoadMore();
        }
    }
    /**
     *    加载结束失败调用
     */
    private void finishLoadingFailure() {
        if (mRefreshLayout == null) {
            return;
        }
        if (pageIndex == 1) {
            // Passing false marks the refresh as failed rather than finished.
            mRefreshLayout.finishRefresh(false);
        } else {
            mRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qus_test_result;
    }

    @Override
    public void initView() {
        // The loading state stays until the first response replaces it.
        showLoading();
        setOnClickListener(R.id.tv_ok);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        resultAdapter = new ScoreAdapter(this);
        resultAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

            }
        });
        rv_list.setAdapter(resultAdapter);
    }

    @Override
    public void initData() {
        requestResults();
    }

    @SingleClick
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                finish();
                break;
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the response replace the list and close the refresh spinner.
        pageIndex = 1;
        requestResults();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request so the callbacks see the new page; onFail undoes it.
        pageIndex++;
        requestResults();
    }
}
