/*
 * Study-report screen that fetches a report, shows its kswcd value on a circular progress bar and
 * its kemu_list in a list, and fills a class picker popup from class_course_list. Choosing a class
 * in the popup stores its classcourse_id and refetches with that id, which updates only the
 * progress and the list. Pull-to-refresh repeats the full load and load-more is closed off at
 * once. A failed full load shows an error page whose retry restarts it.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zh.liqi.R;
import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.api.StudyReportRequest;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.CourseSelection;
import app.ui.adapter.ProgressAdapter;
import com.zh.liqi.ui.popup.XXbgClassListPopup;
import com.zh.liqi.widget.CircleProgress;
import com.zh.liqi.widget.StatusLayout;

import com.hjq.base.BaseAdapter;

/**
 *    desc   : 学习报告
 */
public final class SdudyReportActivity extends BaseActivity
        implements ActivityActions, OnRefreshLoadMoreListener {

    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @BindView(R.id.tv_jd)
    public TextView tv_jd;
    @BindView(R.id.tv_class)
    public TextView tv_class;
    @BindView(R.id.ll_class)
    public LinearLayout ll_class;
    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.circle_progress_bar)
    public CircleProgress circle_progress_bar;

    private ProgressAdapter reportAdapter;
    private XXbgClassListPopup classPopup;

    /**
     * Holds the classcourse_id of the class last picked in the popup; only loadClassReport sends
     * it.
     */
    private String classCourseId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_xxbg;
    }

    @Override
    public void initView() {
        // The loading state stays until the first loadReport response: success hides it, and
        // failure replaces it with the error page.
        showLoading();
        setOnClickListener(R.id.iv_back, R.id.ll_class);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        reportAdapter = new ProgressAdapter(this);
        rv_list.setAdapter(reportAdapter);

        // 初始化 弹窗控件
        classPopup = new XXbgClassListPopup(this);
        classPopup.setItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // position indexes the popup adapter's items, so the id and the title come from
                // the same entry before the report is refetched and the popup closed.
                classCourseId = classPopup.getAdapter().getItem(position).classcourse_id;
                tv_class.setText(classPopup.getAdapter().getItem(position).title);
                loadClassReport();
                classPopup.dismiss();
            }
        });
    }

    @Override
    public void initData() {
        loadReport();
    }

    /**
     * Full load used on start, on refresh and on retry; the request is sent without a class id.
     */
    private void loadReport(){
        HttpCancelHelper.createRequestH(this)
                .api(new StudyReportRequest())
                .request(new HttpCallback<ApiResponse<CourseSelection>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<CourseSelection> response) {
                        mRefreshLayout.finishRefresh();
                        hideLoading();
                        // 进度条
                        circle_progress_bar.setProgress(response.getData().kswcd);
                        // Guarded because the class list may be empty; in that case the title
                        // keeps its previous text while the popup still receives the empty list.
                        if(response.getData().class_course_list.size()>0){
                            tv_class.setText(response.getData().class_course_list.get(0).title);
                        }
                        // 报告
                        reportAdapter.setData(response.getData().kemu_list);
                        // 弹窗
                        classPopup.setClassList(response.getData().class_course_list);
                        // Called after setClassList, so the popup works from the list just set.
                        classPopup.initRecyclerView();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // finishRefresh(false) ends a pull-to-refresh as failed; the retry action
                        // on the error page shows the loading state again before reloading.
                        mRefreshLayout.finishRefresh(false);
                        showError(view -> {
                            showLoading();
                            loadReport();
                        },"您还没有学习报告哦");
                    }
                });
    }

    private void loadClassReport(){
        // The dialog is shown here; the callback only updates the progress bar and the list,
        // leaving the class title and the popup as the tap set them.
        showDialog();
        HttpCancelHelper.createRequestH(this)
                .api(new StudyReportRequest().setClasscourseId(classCourseId))
                .request(new HttpCallback<ApiResponse<CourseSelection>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<CourseSelection> response) {
                        // 进度条
                        circle_progress_bar.setProgress(response.getData().kswcd);
                        // 报告
                        reportAdapter.setData(response.getData().kemu_list);
                    }
                });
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
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_class:
                classPopup.showPopupWindow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadReport();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // There is no paging, so a load-more gesture ends at once and marks the list as having no
        // more data.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }
}
