/*
 * Shows the list of subjects under one chapter at the difficulty level passed in, and lets the
 * user start an unlocked subject or open its ranking. The chapter comes from the "bean" extra in
 * initView and must be set before loadData runs, because the request reads chapter.id. loadData
 * fetches the whole list in one request, and the refresh helpers close whichever header or footer
 * pageIndex points to. Pull-to-refresh and an ActionState event with the finish flag set both
 * reload the list. Load-more never fetches anything. The title bar's right action shows a rules
 * dialog chosen by level.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import app.api.Quanketype;
import app.http.HttpCancelHelper;
import app.http.ApiResponse;
import app.model.ActionState;
import app.model.ExamItem;
import app.model.ExamRecordPage;
import app.model.ScoreConfig;
import app.ui.adapter.ExamListAdapter;
import app.ui.dialog.ConfirmDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 第二层科目
 */
public final class QuanKeTowActivity extends BaseActivity implements ActivityActions,
        OnRefreshLoadMoreListener {


    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;

    private ExamListAdapter adapter;

    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;

    /**
     * Starts at 1 and is only ever set back to 1, in onRefresh; finishRefresh and finishLoadMore
     * read it to choose between closing the refresh header and closing the load-more footer.
     */
    private int pageIndex = 1;
    /**
     * Difficulty read from the "level" extra, defaulting to 1; it is sent as the request type and
     * selects the rules text.
     */
    private int level;
    /**
     * Holds the chapter's id and title, which drive the request, the page title and the extras
     * passed to QusResultTopActivity.
     */
    private ExamRecordPage.ExamRecord chapter;


    /**
     * Levels 1, 2 and 3 differ mainly in the pass rate needed to unlock the next subject (60%, 70%
     * and 80%); any other level opens the dialog with an empty message.
     */
    private void showRules() {

        String rules;
        switch (level){
            case 1:
                rules = "1、 题型：客观题（单选/多选/判断/填空）、主观题；题型以实际项目为准；\n" +
                        "2、 闯关顺序按照科目实际展示从上往下顺序层层解锁，即上层科目顺利通关后方可解锁下层科目；\n" +
                        "3、 闯关成功标准：以客观题正确率作为闯关成功标准，简易模式下上层科目正确率≥60%，方可解锁下层科目，依次类推；\n" +
                        "4、 全科模式不同难度下单一科目每人每天仅有一次闯关机会，提前退出即视为自动交卷；\n" +
                        "5、 排行榜排名规则：按单层科目通关用时最短者进行排名，时间越短者，排名越靠前。\n";
                break;
            case 2:
                rules = "1、题型：客观题（单选/多选/判断/填空）、主观题；题型以实际项目为准；\n" +
                        "2、闯关顺序按照科目实际展示从上往下顺序层层解锁，即上层科目顺利通关后方可解锁下层科目；\n" +
                        "3、闯关成功标准：以客观题正确率作为闯关成功标准，一般模式下上层科目正确率≥70%，方可解锁下层科目，依次类推；\n" +
                        "4、全科模式不同难度下单一科目每人每天仅有一次闯关机会，提前退出即视为自动交卷；\n" +
                        "5、排行榜排名规则：按单层科目通关用时最短者进行排名，时间越短者，排名越靠前。\n";
                break;
            case 3:
                rules = "1、题型：客观题（单选/多选/判断/填空）、主观题；题型以实际项目为准；\n" +
                        "2、闯关顺序按照科目实际展示从上往下顺序层层解锁，即上层科目顺利通关后方可解锁下层科目；\n" +
                        "3、闯关成功标准：以客观题正确率作为闯关成功标准，困难模式下上层科目正确率≥80%，方可解锁下层科目，依次类推；\n" +
                        "4、全科模式不同难度下单一科目每人每天仅有一次闯关机会，提前退出即视为自动交卷；\n" +
                        "5、排行榜排名规则：按单层科目通关用时最短者进行排名，时间越短者，排名越靠前。";
                break;
            default:
                rules = "";
                break;
        }

        new ConfirmDialog.DialogBuilder(getActivity())
                .setTitle("规则说明")
                .setMessage(rules)
                .setConfirm("确定")
                .setCancel(null)
                .setListener(dialog->{

                })
                .show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quanke_tow;
    }


    /**
     * Sends chapter.id and level but no page number, so every call returns the full list. Empty
     * and error states both retry by showing loading and calling this method again.
     */
    private void loadData() {
        HttpCancelHelper.createRequestH(this)
                .api(new Quanketype()
                        .setExaminationId(chapter.id)
                        .setType(level))
                .request(new HttpCallback<ApiResponse<List<ExamItem>> >(this){
                    @Override
                    public void onSucceed(ApiResponse<List<ExamItem>> result) {
                        // On success, the header or footer is closed before the loading view is
                        // hidden; with pageIndex at 1 this ends the pull-to-refresh.
                        finishRefresh();
                        hideLoading();
                        if (result.getData().size()>0){
                            // A non-empty result replaces the adapter's data; an empty one
                            // switches to the empty view instead.
                            adapter.setData(result.getData());
                        }else {
                            showEmpty(view -> {
                                showLoading();
                                loadData();
                            });
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Used here, the failure path marks the refresh as failed when pageIndex
                        // is 1.
                        finishLoadMore();
                        showError(view -> {
                            showLoading();
                            loadData();
                        });
                    }
                });
    }

    /**
     * Failure-side closer: on page 1 it ends the refresh with success=false; otherwise it shows
     * the footer's no-more-data state.
     */
    private void finishLoadMore() {
        if (mRefreshLayout != null) {
            if (this.pageIndex == 1) {
                mRefreshLayout.finishRefresh(false);
            }else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * Success-side closer: on page 1 it ends the refresh normally; otherwise it ends load-more.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            if (this.pageIndex == 1) {
                mRefreshLayout.finishRefresh();
            }else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        this.pageIndex = 1;
        loadData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // No further pages exist, so the footer is put straight into its no-more-data state.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initView() {
        showLoading();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // A missing extra gives null here, and setTitle(chapter.title) then throws; an extra of a
        // different type fails the cast.
        chapter = (ExamRecordPage.ExamRecord) getIntent().getSerializableExtra("bean");
        level = getIntent().getIntExtra("level",1);
        setTitle(chapter.title);

        adapter = new ExamListAdapter(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Only items whose active field equals "1" open the quiz; taps on others do
                // nothing, and a null active would throw here.
                if (adapter.getItem(position).active.equals("1")){
                    // Copies the item's per-question-type scores and calculation type into a
                    // ScoreConfig, which is sent as the "bean" extra.
                    ScoreConfig bean = new ScoreConfig();
                    bean.checkbox_score = adapter.getItem(position).checkbox_score;
                    bean.judge_score =  adapter.getItem(position).judge_score;
                    bean.position_score =adapter.getItem(position).position_score;
                    bean.radio_score =   adapter.getItem(position).radio_score ;
                    bean.calculation_type =   adapter.getItem(position).calculation_type ;

                    startActivity(new Intent(getContext(), QusDetailActivity.class)
                            .putExtra("section_id",adapter.getItem(position).id)//科目id
                            .putExtra("chapter_id",chapter.id)
                            .putExtra("type", 5)
                            .putExtra("time",adapter.getItem(position).duration)
                            .putExtra("bean",bean)
                            .putExtra("name",adapter.getItem(position).title)

                    );
                }
            }
        });
        // Second listener, from the ExamListAdapter interface: opens QusResultTopActivity for the
        // tapped item's section with "from" set to 2.
        adapter.setItemClickListener(new ExamListAdapter.ItemClickListener() {
            @Override
            public void onPositionClick(int position) {
                // name and id come from the chapter, not the tapped item; only section_id is
                // item-specific.
                startActivity(new Intent(getContext(),QusResultTopActivity.class)
                .putExtra("name",chapter.title)
                 .putExtra("id",chapter.id)
                 .putExtra("section_id",adapter.getItem(position).id)
                .putExtra("from",2));
            }
        });

        rv_list.setAdapter(adapter);

        // Registered after the adapter exists, because onMessageEvent calls loadData, which writes
        // into the adapter.
        registerEventBus();
    }



    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionState actionState) {
        // The flag is cleared on the received event before reloading, so that event object
        // triggers no second reload here.
        if (actionState.isCgFinish()){
            actionState.setCgFinish(false);
            loadData();
        }
    }

    @SingleClick
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // No view ids are handled; every click falls through to default.
        switch (view.getId()) {

            default:
                break;
        }
    }

    @Override
    public void onRightClick(View view) {
        showRules();
    }

    public static void emptyHandler(com.hjq.base.BaseDialog dialog) {
    }
}
