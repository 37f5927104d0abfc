/*
 * Shows a ranking list in one of two modes chosen by the "from" extra. Mode 1 shows a list passed
 * in the intent or, when none is passed, fetches a ranking page by page. Any other value fetches a
 * ranking in one request keyed by the "id" and "section_id" extras. The pull-to-refresh layout
 * drives all three cases through onRefresh and onLoadMore, which branch on from and on the paged
 * flag set once in initView. The adapter is given the mode through setRankType and gets rows
 * through setData or addData.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.QuankeRanking;
import app.api.Ranking;
import app.model.ExamRankingList;
import app.ui.adapter.RankAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 排名
 */
public final class QusResultTopActivity extends BaseActivity
        implements ActivityActions, OnRefreshLoadMoreListener {

    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    private RankAdapter adapter;
    /**
     * Read once in initView: 1 selects the single-subject path and any other value the all-subject
     * path. onRefresh and onLoadMore branch on it later.
     */
    private int from;
    /** Mode 1 opened without a "list" extra: the single-subject ranking is fetched page by page. */
    private boolean paged;
    /**
     * 1-based page for the paged ranking. Refresh resets it to 1 and load-more raises it before
     * the request. A failed later page lowers it again, so the next pull asks for the same page.
     */
    private int page = 1;
    /**
     * In mode 1 the intent extra replaces this initial list, and may be null. Nothing reads the
     * field after initView.
     */
    private List<ExamRankingList.RankingEntryInfo> dataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_qus_top_result;
    }

    @Override
    public void initView() {
        setOnClickListener(R.id.iv_back);
        // A missing extra counts as mode 1.
        from=getIntent().getIntExtra("from",1);
        tv_name.setText(getIntent().getStringExtra("name"));
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter = new RankAdapter(this);
        adapter.setRankType(from);
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // 点击条目不做处理
            }
        });
        // 最后将适配器设置到 RecyclerView 中
        rv_list.setAdapter(adapter);
        if(from==1){
            tv_title.setText("单科模式");
            // Unchecked cast: the "list" extra must be a serializable List of RankingEntryInfo. If
            // the extra is absent, the single-subject ranking is fetched instead.
            dataList= (List<ExamRankingList.RankingEntryInfo>) getIntent().getSerializableExtra("list");
            adapter.setData(dataList);
            // Must be set before any refresh or load-more callback, because both listeners branch
            // on it.
            paged = dataList == null;
            if (paged) {
                loadRanking();
            }
        }else{
            loadData();
            tv_title.setText("全科模式");
        }


    }

    @Override
    public void initData() {
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

        }
    }

    /**
     * {@link OnRefreshLoadMoreListener}
     */

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Paged mode reloads from page 1. A list handed in through the intent cannot be reloaded,
        // so only the indicator is closed. All-subject mode refetches the whole list.
        if (paged) {
            page = 1;
            loadRanking();
        } else if (from == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            loadData();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (paged) {
            // Example: after pages 1 and 2 have loaded, page becomes 3 before the request. If that
            // request fails, onFail puts it back to 2.
            page++;
            loadRanking();
            return;
        }
        // The non-paged paths get all their rows at once, so load-more ends at once with no more
        // data.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }


    /**
     * Fetches a page of the single-subject ranking: page 1 replaces the rows, a later page adds
     * to them, and an empty later page ends the list.
     */
    private void loadRanking() {
        HttpCancelHelper.createRequestH(this)
                .api(new Ranking().setPage(page))
                .request(new com.hjq.http.listener.HttpCallback<ApiResponse<List<ExamRankingList.RankingEntryInfo>>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<List<ExamRankingList.RankingEntryInfo>> result) {
                        // Page 1 covers both the first load and a refresh, so its rows replace the
                        // current ones instead of being added.
                        if (page == 1) {
                            mRefreshLayout.finishRefresh();
                            adapter.setData(result.getData());
                        } else if (result.getData().isEmpty()) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                            adapter.addData(result.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (page == 1) {
                            mRefreshLayout.finishRefresh(false);
                        } else {
                            // Undoes the increment from onLoadMore, so the failed page is asked
                            // for again on the next pull.
                            page--;
                            mRefreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    private void loadData() {
        // The status layout stays in its loading state until the success path calls showComplete
        // or the failure path shows the error view.
        showLoading();
        HttpCancelHelper.createRequestH(this)
                .api(new QuankeRanking()
                        .setId(getIntent().getStringExtra("id"))
                        .setSectionId(getIntent().getStringExtra("section_id"))
                )
                .request(new com.hjq.http.listener.HttpCallback<ApiResponse<List<ExamRankingList.RankingEntryInfo>>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<List<ExamRankingList.RankingEntryInfo>> result) {
                        mRefreshLayout.finishRefresh();
                        showComplete();
                        // An empty result replaces the list with the empty view. Tapping it shows
                        // loading again and repeats the same request.
                        if (!(result.getData().size()>0)) {

                            showEmpty(view -> {
                                showLoading();
                                loadData();
                            });
                        }else{
                            adapter.setData(result.getData());


                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed request closes the refresh indicator as failed and shows an
                        // error view whose tap retries loadData.
                        mRefreshLayout.finishRefresh(false);

                        showError(view -> {
                            showLoading();
                            loadData();
                        });

                    }

                });
    }
}
