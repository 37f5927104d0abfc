/*
 * Shows a paged list of exam papers or chapters for the mode given by the "type" intent extra, and
 * lets the user filter by subject, and also by year in mode 1. Startup is chained: initData loads
 * years (mode 1 only), which on success loads subjects, which on success loads the first page,
 * each step setting the subjectId or yearId that buildListRequest reads. Pull-to-refresh,
 * load-more, popup picks and retry buttons all go through loadList. The shared page field decides
 * whether results replace or append to the adapter and which refresh indicator is closed. Mode 1
 * uses ChapterTypeAdapter with expandable rows; other modes use TopListAdapter, whose rows open an
 * answering screen.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.config.AppConfig;
import app.api.GetExaminationList;
import app.api.GetExaminationYears;
import app.api.GetStormExamList;
import app.api.MockExamListRequest;
import app.api.TrueExamListRequest;
import app.api.ZhuanyeListRequest;
import app.api.ZhuanyeSimulationExamListRequest;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.ExamRecordPage;
import app.model.MajorItem;
import app.model.ScoreConfig;
import app.ui.adapter.ChapterTypeAdapter;
import app.ui.adapter.TopListAdapter;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import com.zh.liqi.ui.popup.QusKmPopup;
import com.zh.liqi.widget.StatusLayout;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public final class QusTopListActivity extends BaseActivity
        implements ActivityActions,
        OnRefreshLoadMoreListener {

    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;

    @BindView(R.id.ll_kemu)
    public LinearLayout ll_kemu;
    @BindView(R.id.tv_kemu)
    public TextView tv_kemu;
    @BindView(R.id.ll_top_kemu)
    public LinearLayout ll_top_kemu;
    @BindView(R.id.tv_top_kemu)
    public TextView tv_top_kemu;
    @BindView(R.id.tv_top_type)
    public TextView tv_top_type;


    private TopListAdapter practiceAdapter;

    private ChapterTypeAdapter chapterAdapter;

    /**
     * Mode from the "type" extra, matching the titles set in initView: 1 chapter practice, 2 past
     * papers, 3 simulation practice, 4 mock exam, 5 challenge mode; it picks the adapter, the
     * request class and which label shows the subject.
     */
    private int listType;
    private int level;

    /**
     * One-based page number sent with every list request; 1 means a fresh load that replaces rows,
     * and higher values come from onLoadMore and append.
     */
    private int page = 1;
    private QusKmPopup topSubjectPopup;//科目选 择
    private QusKmPopup yearPopup;//历年选 择


    /**
     * Subject filter sent as the zhuanye id; stays empty when no subject list has arrived before
     * the first load.
     */
    private String subjectId = "";//科目id
    /**
     * Year filter, sent only by mode 1 requests.
     */
    private String yearId = "";//年份id

    @Override
    public int getLayoutId() {
        return R.layout.activity_qus_zjlx;
    }

    @Override
    public void initView() {
        // The status layout shows loading until the first list request succeeds or an error or
        // empty state replaces it.
        showLoading();
        listType = getIntent().getIntExtra("type", 0);
        setOnClickListener(R.id.ll_kemu, R.id.ll_top_kemu);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        topSubjectPopup = new QusKmPopup(this);
        yearPopup = new QusKmPopup(this);
        yearPopup.setMultiSelect(true);
        topSubjectPopup.setItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Subject pick marks only this row and shows its name in the label for the mode.
                // It stores the id and name in AppConfig so a later loadSubjects preselects it,
                // then reloads.
                topSubjectPopup.getAdapter().selectSingle(position);
                if (listType == 1) {
                    tv_top_kemu.setText(topSubjectPopup.getAdapter().getItem(position).name);
                } else {
                    tv_kemu.setText(topSubjectPopup.getAdapter().getItem(position).name);
                }
                AppConfig.getInstance().setQusKMId(topSubjectPopup.getAdapter().getItem(position).zhuanye_id);
                AppConfig.getInstance().setQusKMName(topSubjectPopup.getAdapter().getItem(position).name);
                subjectId = topSubjectPopup.getAdapter().getItem(position).zhuanye_id;
                // Resetting to 1 makes the result replace the list instead of being appended to
                // the previous subject's rows.
                page = 1;
                loadList();
                topSubjectPopup.dismiss();
            }
        });
        yearPopup.setItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Year picks only happen in mode 1; the year goes into tv_kemu, the lower label in
                // that mode, and the list reloads from page 1 with the same subject.
                yearPopup.getAdapter().selectSingle(position);
                tv_kemu.setText(yearPopup.getAdapter().getItem(position).years_number);
                yearId = yearPopup.getAdapter().getItem(position).id;
                page = 1;
                loadList();
                yearPopup.dismiss();
            }
        });
        switch (listType) {
            case 1:
                setTitle("章节练习");
                // Only mode 1 shows the upper subject row, which leaves the lower row to hold the
                // year.
                ll_top_kemu.setVisibility(View.VISIBLE);
                tv_top_type.setText("当前年度:");
                break;
            case 2:
                setTitle("历年真题");
                break;
            case 3:
                setTitle("模拟练习");
                break;
            case 4:
                setTitle("仿真模考");
                break;
            case 5:
                setTitle("闯关模式");
                level = getIntent().getIntExtra("level", 0);
                break;
            default:
                break;
        }
        // 初始化 Adapter
        setupAdapter();

    }

    @Override
    public void initData() {
        // Mode 1 must fetch years first because loadYears continues to loadSubjects; other modes
        // start with subjects directly.
        if (listType == 1) {
            loadYears();
        } else {
            loadSubjects();
        }
    }


    private void loadPracticeList() {
        IRequestApi request = buildListRequest();

        HttpCancelHelper.createRequestH(this).api(request).request(new HttpCallback<ApiResponse<ExamRecordPage>>(this) {
            @Override
            public void onSucceed(ApiResponse<ExamRecordPage> result) {
                finishLoadingSuccess();
                hideLoading();
                // Page 1 replaces the rows; a total of 0 swaps in an empty state whose retry
                // requests page 1 again.
                if (page == 1) {
                    if (result.getData().total > 0) {
                        practiceAdapter.setData(result.getData().data);
                    } else {
                        //显示空页面
                        showEmpty(view1 -> {
                            // 这里的 view1 其实用不到，为了方便知道哪个地方被点击
                            showLoading();
                            loadPracticeList();
                        }, "题目正在来的路上，可以尝试其他科目哦~");
                    }
                } else {
                    // Later pages are appended as returned.
                    practiceAdapter.addData(result.getData().data);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                finishLoadingFailed();
                if (page == 1) {
                    // Only a first-page failure replaces the list with an error state; its retry
                    // re-requests page 1.
                    showError(view1 -> {
                        // 这里的 view1 其实用不到，为了方便知道哪个地方被点击
                        showLoading();
                        loadPracticeList();
                    });
                } else {
                    // Rolling back the failed page keeps the next load-more on the same number,
                    // e.g. page 3 fails, page drops to 2, and the next pull asks for 3 again.
                    page--;
                }
            }
        });
    }

    /**
     * Same flow as loadPracticeList, but the results feed the chapter adapter used in mode 1.
     */
    private void loadChapterList() {
        IRequestApi request = buildListRequest();

        HttpCancelHelper.createRequestH(this).api(request).request(new HttpCallback<ApiResponse<ExamRecordPage>>(this) {
            @Override
            public void onSucceed(ApiResponse<ExamRecordPage> result) {
                finishLoadingSuccess();
                hideLoading();
                if (page == 1) {
                    if (result.getData().total > 0) {
                        chapterAdapter.setData(result.getData().data);
                    } else {
                        //显示空页面
                        showEmpty(view1 -> {
                            // 这里的 view1 其实用不到，为了方便知道哪个地方被点击
                            showLoading();
                            loadChapterList();
                        }, "题目正在来的路上，可以尝试其他科目哦~");
                    }
                } else {
                    chapterAdapter.addData(result.getData().data);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                finishLoadingFailed();
                if (page == 1) {
                    showError(view1 -> {
                        // 这里的 view1 其实用不到，为了方便知道哪个地方被点击
                        showLoading();
                        loadChapterList();
                    });
                } else {
                    page--;
                }
            }
        });
    }


    /**
     * 让刷新状态结束并且成功了
     */
    private void finishLoadingSuccess() {
        if (mRefreshLayout != null) {
            // onLoadMore raises page before requesting, so page above 1 means a load-more is
            // running and page 1 means a refresh or the first load.
            if (page == 1) {
                mRefreshLayout.finishRefresh(); // 结束下拉刷新
            } else {
                mRefreshLayout.finishLoadMore(); // 结束上拉加载更多
            }
        }
    }

    /**
     * 让刷新状态结束并且失败了
     */
    private void finishLoadingFailed() {
        if (mRefreshLayout != null) {
            if (page == 1) {
                mRefreshLayout.finishRefresh(false); // 结束下拉刷新
            } else {
                mRefreshLayout.finishLoadMore(false); // 结束上拉加载更多
            }
        }
    }
    private void loadSubjects() {
        ZhuanyeListRequest certify = new ZhuanyeListRequest()//问题科目列表
                .setCategoryId(getCategoryId());
        HttpCancelHelper.createRequestH(this).api(certify).request(new HttpCallback<ApiResponse<List<MajorItem>>>(this) {
            @Override
            public void onSucceed(ApiResponse<List<MajorItem>> result) {
                if (result.getData() != null && result.getData().size() != 0) {
                    List<String> qusIdList = new ArrayList<>();
                    for (int i = 0; i < result.getData().size(); i++) {
                        qusIdList.add(result.getData().get(i).zhuanye_id);
                    }
                    // Restores the subject stored in AppConfig if the server still offers it,
                    // otherwise falls back to the first entry. For example, ids [a,b,c] with saved
                    // b selects b, and saved x selects a. The fallback does not overwrite the
                    // stored id.
                    if (qusIdList.contains(AppConfig.getInstance().getQusKMId())) {
                        for (int i = 0; i < result.getData().size(); i++) {
                            if (AppConfig.getInstance().getQusKMId().equals(result.getData().get(i).zhuanye_id)) {
                                result.getData().get(i).isSelect = true;
                                //显示科目标题
                                if (listType == 1) {
                                    tv_top_kemu.setText(result.getData().get(i).name);
                                } else {
                                    tv_kemu.setText(result.getData().get(i).name);
                                }
                                subjectId = result.getData().get(i).zhuanye_id;
                                // Stops at the first matching entry, so only one row is marked
                                // selected.
                                break;
                            }
                        }
                    } else {
                        result.getData().get(0).isSelect = true;
                        //显示科目标题
                        if (listType == 1) {
                            tv_top_kemu.setText(result.getData().get(0).name);
                        } else {
                            tv_kemu.setText(result.getData().get(0).name);
                        }
                        subjectId = result.getData().get(0).zhuanye_id;
                    }
                    // The popup gets the list with isSelect already set, so its highlight matches
                    // the label.
                    topSubjectPopup.setTagList(result.getData());
                    topSubjectPopup.initRecyclerView();
                    loadList();
                } else {
                    //显示科目标题
                    (listType == 1 ? tv_top_kemu : tv_kemu).setText("暂无科目");
                    // The list still loads, with whatever subjectId already holds, empty at
                    // startup.
                    loadList();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // The retry here repeats only the subject fetch; the list load follows from its
                // success.
                showError(view1 -> {
                    showLoading();
                    loadSubjects();
                });
            }
        });
    }
    private void loadYears() {
        GetExaminationYears certify = new GetExaminationYears();
        HttpCancelHelper.createRequestH(this).api(certify).request(new HttpCallback<ApiResponse<List<MajorItem>>>(this) {
            @Override
            public void onSucceed(ApiResponse<List<MajorItem>> result) {
                if (result.getData() != null && result.getData().size() != 0) {
                    // The first year returned is the default, and yearId is set before subjects
                    // load so the first list request carries it.
                    result.getData().get(0).isSelect = true;

                    //显示年份标题
                    tv_kemu.setText(result.getData().get(0).years_number);
                    yearId = result.getData().get(0).id;

                    yearPopup.setTagList(result.getData());
                    yearPopup.initRecyclerView();
                    // Continues the startup chain; loadSubjects then triggers the first list load.
                    loadSubjects();
                } else {
                    //显示年份标题
                    tv_kemu.setText("暂无年份");
                    // With no years, subjects are skipped and the list loads with an empty yearId
                    // and the current subjectId.
                    loadList();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                showError(view1 -> {
                    showLoading();
                    loadYears();
                });
            }
        });
    }
    private IRequestApi buildListRequest() {
        // Picks the request class by mode, and only chapter mode sends a year. Any other listType,
        // apart from 5 (the single-subject challenges), yields null.
        return switch (listType) {
            // page, subjectId and yearId are read when the request is built, so callers must
            // update them before loadList.
            case 1 ->//章节练习
                    new GetExaminationList()
                            .setPage(page)
                            .setCategoryId(getCategoryId())
                            .setZhuanyeId(subjectId)
                            .setExaminationYearsId(yearId);
            case 2 ->//真题考试
                    new TrueExamListRequest()
                            .setPage(page)
                            .setCategoryId(getCategoryId())
                            .setZhuanyeId(subjectId);
            case 3 ->//模拟练习
                    new ZhuanyeSimulationExamListRequest()
                            .setPage(page)
                            .setCategoryId(getCategoryId())
                            .setZhuanyeId(subjectId);
            case 4 -> //仿真考试
                    new MockExamListRequest()
                            .setPage(page)
                            .setCategoryId(getCategoryId())
                            .setZhuanyeId(subjectId);
            case 5 -> //闯关模式
                    new GetStormExamList()
                            .setPage(page)
                            .setCategoryId(getCategoryId())
                            .setZhuanyeId(subjectId)
                            .setModel("single");
            default -> null;
        };
    }
    /**
     * The mode decides which adapter gets the result; both paths share buildListRequest and the
     * page handling.
     */
    private void loadList() {
        if (listType == 1) {
            loadChapterList();
        } else {
            loadPracticeList();
        }
    }

    private void setupAdapter() {
        if (listType == 1) {
            chapterAdapter = new ChapterTypeAdapter(this);
            // Passes the mode, always 1 on this path, to the adapter.
            chapterAdapter.setSelectedPosition(listType);
            chapterAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // Toggles the row's expanded flag; notifyItemChanged redraws only that row
                    // instead of the whole list.
                    chapterAdapter.getItem(position).isShow = !chapterAdapter.getItem(position).isShow;
                    //刷新一条数据
                    chapterAdapter.notifyItemChanged(position);
                }
            });
            rv_list.setAdapter(chapterAdapter);
        } else {
            practiceAdapter = new TopListAdapter(this);
            practiceAdapter.setDisplayMode(listType);

            practiceAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // 跳转到答题页面
                    ScoreConfig bean = new ScoreConfig();
                    bean.checkbox_score = practiceAdapter.getItem(position).checkbox_score;
                    bean.judge_score = practiceAdapter.getItem(position).judge_score;
                    bean.position_score = practiceAdapter.getItem(position).position_score;
                    bean.radio_score = practiceAdapter.getItem(position).radio_score;
                    bean.calculation_type = practiceAdapter.getItem(position).calculation_type;
                    // Modes 2 to 4 open QusAboutActivity; mode 5 and any other value open
                    // QusDetailActivity. Both get the same extras, with an empty chapter_id.
                    if (listType == 2 || listType == 3 || listType == 4) {
                        QusTopListActivity.this.startActivity(new Intent(getContext(), QusAboutActivity.class)
                                .putExtra("section_id", practiceAdapter.getItem(position).id)
                                .putExtra("chapter_id", "")
                                .putExtra("type", listType)
                                .putExtra("time", practiceAdapter.getItem(position).duration)
                                .putExtra("bean", bean)
                                .putExtra("name", practiceAdapter.getItem(position).title));
                    } else {
                        QusTopListActivity.this.startActivity(new Intent(getContext(), QusDetailActivity.class)
                                .putExtra("section_id", practiceAdapter.getItem(position).id)
                                .putExtra("chapter_id", "")
                                .putExtra("type", listType)
                                .putExtra("time", practiceAdapter.getItem(position).duration)
                                .putExtra("bean", bean)
                                .putExtra("name", practiceAdapter.getItem(position).title));
                    }
                }
            });

            rv_list.setAdapter(practiceAdapter);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts at page 1 with the current filters.
        page = 1;
        loadList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is raised before the request; a failure lowers it back.
        page += 1;
        loadList();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    @SingleClick
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_kemu) {
            // Returns while the subject popup has no adapter. In mode 1 this lower row opens the
            // year popup, and the subject popup opens from the upper row instead.
            if (topSubjectPopup.getAdapter() == null) return;
            if (listType == 1) {
                yearPopup.showPopupWindow(ll_kemu);
            } else {
                topSubjectPopup.showPopupWindow(ll_kemu);
            }
        } else if (viewId == R.id.ll_top_kemu) {
            if (topSubjectPopup.getAdapter() == null) return;
            //显示问题科目弹窗
            topSubjectPopup.showPopupWindow(ll_top_kemu);
        }
    }
}
