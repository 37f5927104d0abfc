/*
 * Shows one exam record passed in the launch intent under "bean" (its image, its title and a
 * four-column grid of its sections) and lets the user open a section's quiz or the record's
 * ranking. Every load goes through loadSections, which asks for the sections by the record's id
 * and puts the whole list into the adapter in one call. Pull-to-refresh, the retry buttons on the
 * empty and error views, and a matching ActionState event all rerun that same request. The ranking
 * click uses the response kept from the last successful load.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.config.ImageLoader;
import app.api.DankeType;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.ActionState;
import app.model.ExamRankingList;
import app.model.ExamRecordPage;
import app.model.ScoreConfig;
import app.ui.adapter.QuizOptionAdapter;
import app.ui.dialog.ConfirmDialog;
import com.zh.liqi.widget.StatusLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;

public final class DanKeTowActivity extends BaseActivity
        implements ActivityActions, OnRefreshLoadMoreListener {

    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;

    @BindView(R.id.iv_pic)
    public ImageView iv_pic;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    private QuizOptionAdapter adapter;
    /**
     * Chooses between ending a refresh and ending a load-more; it starts at 1 and only onRefresh
     * writes it, again with 1, so the first-page branch is the one taken.
     */
    private int pageIndex = 1;
    /**
     * Read from the intent in initView; its id keys the section request and is forwarded as
     * chapter_id, so the intent must carry this extra before the view is set up.
     */
    private ExamRecordPage.ExamRecord chapter;
    /**
     * Stays null until the first request succeeds, which is why the ranking click returns early
     * until then.
     */
    private ExamRankingList sectionBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_danke_tow;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void initView() {
        // The loading state stays up until the first request's callback hides it or replaces it
        // with the empty or error view.
        showLoading();

        setOnClickListener(R.id.ll_ph);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        chapter = (ExamRecordPage.ExamRecord) getIntent().getSerializableExtra("bean");


        ImageLoader.loadRoundedPath(getContext(), iv_pic, chapter.img);
        tv_title.setText(chapter.title);


        // Four sections per row, scrolling vertically.
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        adapter = new QuizOptionAdapter(this);
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                // Only sections whose active field equals "1" respond to a tap; taps on any other
                // section do nothing.
                if (adapter.getItem(position).active.equals("1")) {
                    // The section's five scoring fields are copied into one ScoreConfig so they
                    // can travel together as a single intent extra.
                    ScoreConfig scoreConfig = new ScoreConfig();
                    scoreConfig.checkbox_score = adapter.getItem(position).checkbox_score;
                    scoreConfig.judge_score = adapter.getItem(position).judge_score;
                    scoreConfig.position_score = adapter.getItem(position).position_score;
                    scoreConfig.radio_score = adapter.getItem(position).radio_score;
                    scoreConfig.calculation_type = adapter.getItem(position).calculation_type;
                    // Passes the section id, the parent record's id as chapter_id, the section
                    // duration as time, the score settings and the section title to the quiz
                    // screen.
                    startActivity(new Intent(getContext(), QusDetailActivity.class)
                            .putExtra("section_id", adapter.getItem(position).id)
                            .putExtra("chapter_id", chapter.id)
                            .putExtra("type", 5)
                            .putExtra("time", adapter.getItem(position).duration)
                            .putExtra("bean", scoreConfig)
                            .putExtra("name", adapter.getItem(position).title));
                }
            }
        });
        rv_list.setAdapter(adapter);

        // Registration lets onRefreshEvent receive ActionState events on the main thread.
        registerEventBus();
    }

    @Override
    public void initData() {
        loadSections();
    }

    /**
     * 加载章节列表
     */
    private void loadSections() {
        // The request carries the record id as the examination id, and the callback is bound to
        // this activity.
        HttpCancelHelper.createRequestH(this).api(new DankeType().setExaminationId(chapter.id))
                .request(new com.hjq.http.listener.HttpCallback<ApiResponse<ExamRankingList>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<ExamRankingList> result) {
                        // The response is stored before the list is checked, so the ranking button
                        // works even when there are no sections.
                        sectionBean = result.getData();
                        finishRefreshing();
                        hideLoading();
                        // A non-empty list replaces the adapter's data. An empty list shows the
                        // empty view instead, and its retry shows loading and requests again.
                        if (result.getData().list.size() > 0) adapter.setData(result.getData().list);
                        else showEmpty(v -> {
                            showLoading();
                            loadSections();
                        });
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Ends the refresh animation as failed before the error view appears; its
                        // retry repeats the same request.
                        resetLoadMore();
                        showError(v -> {
                            showLoading();
                            loadSections();
                        });
                    }
                });
    }

    /**
     * When pageIndex is 1, marks the refresh as failed; otherwise closes load-more with the
     * no-more-data state. The null check covers a layout that was never bound.
     */
    private void resetLoadMore() {
        if (mRefreshLayout != null) {
            if (pageIndex == 1)
                mRefreshLayout.finishRefresh(false);
            else mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * The success counterpart of resetLoadMore: it ends either the refresh or the load-more
     * normally.
     */
    private void finishRefreshing() {
        if (mRefreshLayout != null) {
            if (pageIndex == 1) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ActionState event) {
        // Only events with the flag set trigger a reload, and the flag is cleared on the received
        // object once it has been acted on.
        if (event.isCgFinish()) {
            event.setCgFinish(false);
            loadSections();
        }
    }


    @SingleClick
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        if (view.getId() == R.id.ll_ph) {
            if (sectionBean == null) return;
            startActivity(new Intent(getContext(), QusResultTopActivity.class)
                    .putExtra("name", chapter.title)
                    .putExtra("from", 1)
                    .putExtra("list", (Serializable) sectionBean.ranking));
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Goes back to the first page, then reloads the full section list.
        pageIndex = 1;
        loadSections();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Only one page exists, so loading more just ends immediately
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRightClick(View view) {
        // A click on the right title-bar button opens the rules dialog.
        showRules();
    }

    private void showRules() {
        String message = "1、每关10题/科目，关卡不定时更新；\n" +
                "2、题型：客观题（单选/多选/判断题为主）；\n" +
                "3、闯关成功标准：正确率≥60%；\n" +
                "4、单科模式下单一科目每人每天仅有一次闯关机会，提前退出即视为自动交卷；\n" +
                "5、排行榜排名规则：按通关关卡数量进行排名，数量越多，排名越靠前，通关关卡数量相同的，按用时最短者进行排名，时间越短者，排名越靠前。";
        // Shows only a confirm button, because the cancel text is null, and its listener does
        // nothing on confirm.
        new ConfirmDialog.DialogBuilder(getActivity())
                .setTitle("规则说明")
                .setMessage(message)
                .setConfirm("确定")
                .setCancel(null)
                .setListener(dialog -> {
                })
                .show();
    }

    /**
     * Confirm action with no effect.
     */
    public static void onEmptyItemClick(com.hjq.base.BaseDialog dialog) {
    }
}
