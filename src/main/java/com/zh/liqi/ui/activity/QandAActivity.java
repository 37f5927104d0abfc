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

import e.l.d.m.a_2;
import e.t.a.a.b.a.f_2;
import e.t.a.a.b.d.h_2;
import app.main.core.action.ActivityActions;
import app.http.HttpCancelHelper;
import app.http.ApiResponse;
import app.main.core.annotation.SingleClick;
import app.main.core.base.BaseActivity;
import app.api.MyCourseAnswering;
import app.api.Copy;
import app.model.CommentPage;
import app.ui.adapter.CommentAdapter;

public final class QandAActivity extends BaseActivity
        implements ActivityActions, h_2 {
    @h0(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @h0(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @h0(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;

    private CommentAdapter questionAdapter;
    /**
     * Pages are 1-based; page 1 means a first load or a pull-to-refresh, and any higher page means
     * load-more.
     */
    private int pageIndex = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_wdzq;
    }

    private void loadQuestionSubmit() {
        showDialog();

        ((e.l.d.o.h_2) HttpCancelHelper.createRequestH(this)
                .a(new Copy())).l(new a_2<ApiResponse<Void>>(QandAActivity.this) {
            @Override
            public void F(ApiResponse<Void> response) {

            }
        });
    }

    private void loadQuestions() {
        ((e.l.d.o.h_2) HttpCancelHelper.createRequestH(this)
                .a(new MyCourseAnswering().setPage(pageIndex))).l(new a_2<ApiResponse<CommentPage>>(this) {
            @Override
            public void x0(Exception e) {
                super.x0(e);
                stopLoadMore();
                // Only a failed first page replaces the screen with the failure view; a failed
                // later page keeps the items already shown.
                if (pageIndex == 1) {
                    QandAActivity.this.showFailure(this::onRetryClick);
                }

            }

            private void onRetryClick(View view) {
                QandAActivity.this.showLoading();
                loadQuestions();
            }

            private void onEmptyClick(View view) {
                QandAActivity.this.showLoading();
                loadQuestions();
            }

            @Override
            public void F(ApiResponse<CommentPage> response) {
                stopRefresh();
                showComplete();
                // 设置适配器
                if (pageIndex == 1) {
                    // A first page with total 0 shows the empty view, whose click reloads, instead
                    // of an empty list.
                    if (response.getData().total > 0) {
                        questionAdapter.setData(response.getData().data);
                    } else {
                        QandAActivity.this.showEmpty(this::onEmptyClick, "您还没有跟老师互动过哦~");
                    }
                } else {
                    // Later pages are appended rather than replacing the list.
                    questionAdapter.addData(response.getData().data);
                }
            }
        });
    }

    /**
     * Page 1 came from a refresh and later pages from load-more, so the page number decides which
     * gesture to end.
     */
    private void stopLoadMore() {
        if (mRefreshLayout != null) {
            if (pageIndex == 1) {
                mRefreshLayout.m(false);
            } else {
                mRefreshLayout.z();
            }
        }
    }

    private void stopRefresh() {
        if (mRefreshLayout != null) {
            if (pageIndex == 1) {
                mRefreshLayout.R();
            } else {
                mRefreshLayout.h();
            }
        }
    }

    @Override
    public void initView() {
        // Paired with the call in onDestroy.
        e.z.b.g_2.q(getContext());
        showLoading();
        mRefreshLayout.s0(this);

        // The adapter must exist before the first response arrives, because F calls setData and
        // addData on it.
        questionAdapter = new CommentAdapter(this);
        questionAdapter.z(new e.l.b.e_2.c_2() {
            @Override
            public void x(RecyclerView recyclerView, View itemView, int position) {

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
    public void D(@j0 f_2 refreshLayout) {
        // A refresh goes back to page 1 so the response replaces the list rather than extending
        // it.
        pageIndex = 1;
        loadQuestions();
    }

    @Override
    public void Z(@j0 f_2 refreshLayout) {
        // The page number is raised before the request, so the request asks for the next page and
        // its result is appended.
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
        e.z.b.g_2.h(this);
    }
}
