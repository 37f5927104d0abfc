/*
 * Shows a paper's details before an attempt and starts that attempt. initView reads section_id,
 * type, time, name and a ScoreConfig from the intent extras. loadAbout then fetches the paper
 * summary for sectionId and fills the title, a summary line, the per-question-type score list and
 * a five-column grid of yearly scores. The start button forwards the received extras unchanged to
 * QusDetailActivity; other buttons open the score and ranking screens or go back.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.api.ExamDetails;
import app.http.HttpCancelHelper;
import app.http.ApiResponse;
import app.model.ExamSummary;
import app.model.ScoreConfig;
import app.ui.adapter.ExamScoreAdapter;
import app.ui.adapter.ScoreYearAdapter;
import app.ui.dialog.ConfirmDialog;

/**
 *    desc   : 试卷信息
 */
public final class QusAboutActivity extends BaseActivity implements ActivityActions {

    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_qus_type)
    public TextView tv_qus_type;
    @BindView(R.id.tv_about)
    public TextView tv_about;
    @BindView(R.id.rv_about)
    public WrapRecyclerView rv_about;
    @BindView(R.id.rv_fsx)
    public WrapRecyclerView rv_fsx;

    /**
     * typeAdapter lists the summary's type_data and yearAdapter fills the years grid; both are
     * created in initView before loadAbout can fill them.
     */
    private ExamScoreAdapter typeAdapter;
    private ScoreYearAdapter yearAdapter;

    /**
     * These five values are only read from the intent and passed on when the start button is
     * tapped.
     */
    private String sectionId;
    private int time;
    private ScoreConfig bean;
    private int type;
    private String name;

    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_linian_about;
    }


    /**
     * 提示弹窗
     */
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
     * On success it hides loading, sets the type list and title, and builds the summary line from
     * years, total score and duration in minutes. On failure it shows an error view whose tap
     * reloads.
     */
    private void loadAbout(){
        HttpCancelHelper.createRequestH(this)
                .api(new ExamDetails()
                        .setExaminationId(sectionId))
                .request(new HttpCallback<ApiResponse<ExamSummary>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<ExamSummary> result) {
                        hideLoading();

                        // This local variable shadows the ScoreConfig field, so the field
                        // forwarded to QusDetailActivity is not changed by the response.
                        ExamSummary  bean = result.getData();

                        typeAdapter.setData(bean.type_data);
                        // An empty years_score leaves the grid's earlier data in place rather than
                        // clearing it.
                        if (bean.years_score.size()>0){
                            yearAdapter.setData(bean.years_score);
                        }
                        tv_title.setText(bean.title);
                        tv_about.setText("年份："+bean.examination_years+"     "+
                                "总分："+bean.total_score +"     "+
                                "考试时间："+bean.duration+"分钟     ");
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showError(view -> {
                            showLoading();
                            loadAbout();
                        });
                    }
                });
    }


    @Override
    public void initData() {
        loadAbout();
    }

    @Override
    public void initView() {
        showLoading();
        // Registers the four clickable views whose ids onClick switches on.
        setOnClickListener(R.id.ll_wdcj,R.id.ll_wdph,R.id.btn_ok,R.id.iv_back);

        // time and type default to 0 if absent; sectionId and name become null.
        time = getIntent().getIntExtra("time",0);
        type = getIntent().getIntExtra("type",0);
        bean = (ScoreConfig) getIntent().getSerializableExtra("bean");
        sectionId = getIntent().getStringExtra("section_id");
        name = getIntent().getStringExtra("name");

        typeAdapter = new ExamScoreAdapter(getContext());
        rv_about.setAdapter(typeAdapter);

        // Year scores are laid out five per row, scrolling vertically.
        rv_fsx.setLayoutManager(new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL,false));
        yearAdapter = new ScoreYearAdapter(getContext());
        rv_fsx.setAdapter(yearAdapter);

        // Types 3, 2 and 4 each get a mode label; any other type keeps the layout's default text.
        switch (type){
            case 3:
                tv_qus_type.setText("【模拟练习  |  练习模式】");
                break;
            case 2:
                tv_qus_type.setText("【历年真题  |  练习模式】");
                break;
            case 4:
                tv_qus_type.setText("【仿真模考  |  练习模式】");
                break;

        }

    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }


    @Override
    @SingleClick
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Starts the quiz with an empty chapter_id and the other extras exactly as
                // received.
                startActivity(new Intent(getContext(), QusDetailActivity.class)
                        .putExtra("section_id", sectionId)//科目id
                        .putExtra("chapter_id", "")
                        .putExtra("type", type)
                        .putExtra("time", time)
                        .putExtra("bean", bean)
                        .putExtra("name",name)
                );
                break;
            case R.id.ll_wdcj://我的成绩
                // Opens the score and ranking screens with no extras.
                startActivity(QusTestResultActivity.class);
                break;
            case R.id.ll_wdph://我的排行
                startActivity(QusResultTopActivity.class);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        // With swipe-back off, leaving the screen relies on iv_back or the system back action.
        return false;
    }

    public static void emptyHandler(com.hjq.base.BaseDialog dialog) {
    }
}
