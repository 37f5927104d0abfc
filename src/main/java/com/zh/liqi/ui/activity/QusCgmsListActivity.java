/*
 * Shows a paged list of challenge exams in one of two modes chosen by the "from" intent extra: 1
 * is single subject, and any other value is all subjects. At startup it fetches the mode's subject
 * list, fills the subject picker popup and puts the chosen id into k. H1 then requests page f of
 * exams for that id. The picker, pull-to-refresh and load-more all rerun that request after
 * adjusting f. Page 1 replaces the adapter's data, later pages append, and f is rolled back when a
 * later page fails. Tapping a row opens the single-subject detail directly, or in all-subjects
 * mode first fetches pass status and shows a level popup whose confirm opens the next screen.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zh.liqi.R;
import com.zh.liqi.ui.popup.ChungGLevePopup;
import com.zh.liqi.ui.popup.QusKmPopup;
import com.zh.liqi.widget.StatusLayout;

import app.action.ActivityActions;
import app.aop.SingleClick;
import app.api.GetQuankeTypeList;
import app.api.ThroughStatusRequest;
import app.api.GetStormExamList;
import app.api.ZhuanyeListRequest;
import app.base.BaseActivity;
import app.config.AppConfig;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.ChoiceFlags;
import app.model.ExamRecordPage;
import app.model.MajorItem;
import app.ui.adapter.RankingAdapter;
import app.ui.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public final class QusCgmsListActivity extends BaseActivity
        implements ActivityActions, OnRefreshLoadMoreListener {

    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @BindView(R.id.tv_kemu)
    public TextView tv_kemu;
    @BindView(R.id.ll_kemu)
    public LinearLayout ll_kemu;

    /**
     * List adapter; created in setupAdapter during initView, before initData starts any request whose
     * callback fills it.
     */
    private RankingAdapter g;
    /**
     * Current page number, starting at 1. A value of 1 means the next response replaces the list
     * and ends a refresh; any higher value means it appends and ends a load-more.
     */
    private int f = 1;
    private int h;
    /**
     * Mode from the "from" extra. buildListRequest reads 1 as single subject and 2 as all
     * subjects, while any value but 1 takes the all-subjects branches in initView, initData and
     * the row click handler.
     */
    private int i;
    /**
     * Subject picker popup; its list is filled by whichever subject loader initData starts, and
     * onClick ignores taps while it has no adapter.
     */
    private QusKmPopup j;
    /**
     * Only created outside single-subject mode; loadThroughStatus is reached only from that
     * mode, so it is set whenever loadThroughStatus uses it.
     */
    private ChungGLevePopup l;
    /**
     * Pass status of the row last tapped in all-subjects mode, with pos recording that row's
     * adapter position.
     */
    private ChoiceFlags m;
    /**
     * Id of the selected subject or category, sent as the zhuanye id in mode 1 or as the quanke id
     * in mode 2; it stays empty if the subject list comes back empty.
     */
    private String k = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_qus_cgms_list;
    }

    @Override
    public void initView() {
        // The loading state stays until loadStormExams ends with showComplete, showEmpty or
        // showError, or until a subject loader fails and shows its error view.
        showLoading();
        h = getIntent().getIntExtra("type", 0);
        i = getIntent().getIntExtra("from", 0);
        if (i == 1) {
            setTitle("单科模式");
        } else {
            setTitle("全科模式");
            l = new ChungGLevePopup(getContext());
            l.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // m.pos was set in loadThroughStatus before the popup was shown, so this opens the row that
                    // was tapped.
                    startActivity(new Intent(getContext(), QuanKeTowActivity.class)
                            .putExtra("level", l.getPayType())
                            .putExtra("bean", g.getItem(m.pos)));
                }
            });
        }
        setOnClickListener(R.id.ll_kemu);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        j = new QusKmPopup(this);
        j.setItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                j.getAdapter().selectSingle(position);
                tv_kemu.setText(j.getAdapter().getItem(position).name);
                // Only single-subject mode stores the pick, so loadSubjects can preselect it on the next
                // visit.
                if (i == 1) {
                    AppConfig.getInstance().setQusKMId(j.getAdapter().getItem(position).zhuanye_id);
                    AppConfig.getInstance().setQusKMName(j.getAdapter().getItem(position).name);
                }
                // Switching subject resets to page 1, so the next response replaces the list
                // instead of appending to the old subject's pages.
                k = j.getAdapter().getItem(position).zhuanye_id;
                f = 1;
                H1();
                j.dismiss();
            }
        });
        setupAdapter();
    }

    @Override
    public void initData() {
        // The exam request needs k, so each loader calls H1 only after choosing it, both on
        // success and on an empty list.
        if (i == 1) {
            loadSubjects();
        } else {
            loadQuankeTypes();
        }
    }

    // 获取科目list
    private void loadSubjects() {
        HttpCancelHelper.createRequestH(this).api(new ZhuanyeListRequest()
                .setCategoryId(getCategoryId()))
                .request(new HttpCallback<ApiResponse<List<MajorItem>>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<List<MajorItem>> response) {
                        // A null or empty list leaves k unchanged and still requests exams, with
                        // the placeholder text shown in the label.
                        if (response.getData() != null && response.getData().size() != 0) {
                            List<String> strings = new ArrayList<>();
                            for (int i = 0; i < response.getData().size(); i++) {
                                strings.add(response.getData().get(i).zhuanye_id);
                            }
                            // Reselects the subject saved by an earlier pick if the server still
                            // offers it, otherwise the first one; e.g. ids [a, b, c] with saved b
                            // select b, while saved z selects a.
                            if (strings.contains(AppConfig.getInstance().getQusKMId())) {
                                for (int i = 0; i < response.getData().size(); i++) {
                                    if (AppConfig.getInstance().getQusKMId().equals(response.getData().get(i).zhuanye_id)) {
                                        response.getData().get(i).isSelect = true;
                                        tv_kemu.setText(response.getData().get(i).name);
                                        k = response.getData().get(i).zhuanye_id;
                                        break;
                                    }
                                }
                            } else {
                                response.getData().get(0).isSelect = true;
                                tv_kemu.setText(response.getData().get(0).name);
                                k = response.getData().get(0).zhuanye_id;
                            }
                            j.setTagList(response.getData());
                            j.initRecyclerView();
                            H1();
                        } else {
                            tv_kemu.setText("暂无科目");
                            H1();
                        }
                    }

                    @Override
                    public void onFail(Exception e2) {
                        super.onFail(e2);
                        // The error view's retry shows loading and refetches the subjects, which
                        // again leads on to the exam request.
                        showError(view -> onRetryClick(view));
                    }

                    private void onRetryClick(View view) {
                        showLoading();
                        loadSubjects();
                    }
                });
    }

    // 获取科目list
    private void loadQuankeTypes() {
        HttpCancelHelper.createRequestH(this).api(new GetQuankeTypeList()
                .setCategoryId(getCategoryId()))
                .request(new HttpCallback<ApiResponse<List<MajorItem>>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<List<MajorItem>> response) {
                        if (response.getData() != null && response.getData().size() != 0) {
                            List<String> strings = new ArrayList<>();
                            for (int i = 0; i < response.getData().size(); i++) {
                                strings.add(response.getData().get(i).zhuanye_id);
                            }
                            // All-subjects mode keeps no saved choice, so the first category is
                            // always preselected.
                            response.getData().get(0).isSelect = true;
                            tv_kemu.setText(response.getData().get(0).name);
                            k = response.getData().get(0).zhuanye_id;
                            j.setTagList(response.getData());
                            j.initRecyclerView();
                            H1();
                        } else {
                            tv_kemu.setText("暂无科目");
                            H1();
                        }
                    }

                    @Override
                    public void onFail(Exception e2) {
                        super.onFail(e2);
                        showError(view -> onRetryClick(view));
                    }

                    private void onRetryClick(View view) {
                        showLoading();
                        loadQuankeTypes();
                    }
                });
    }

    // Request for the current mode: 1 = single subject, 2 = all subjects
    private IRequestApi buildListRequest() {
        switch (i) {
            case 1:
                return new GetStormExamList()
                        .setPage(f)
                        .setCategoryId(getCategoryId())
                        .setZhuanyeId(k)
                        .setModel("single");
            case 2:
                return new GetStormExamList()
                        .setPage(f)
                        .setCategoryId(getCategoryId())
                        .setQuankeId(k)
                        .setModel("all");
            default:
                break;
        }
        return null;
    }

    private void H1() {
        loadStormExams();
    }

    private void loadStormExams() {
        HttpCancelHelper.createRequestH(this).api(buildListRequest()).request(new HttpCallback<ApiResponse<ExamRecordPage>>(this) {
            @Override
            public void onFail(Exception e2) {
                super.onFail(e2);
                finishLoadingFailed();
                // Only a failed first page replaces the screen with the error view. A failed later
                // page undoes the increment from onLoadMore, so failing on page 3 sets f back to 2
                // and the next load-more asks for page 3 again.
                if (f == 1) {
                    showError(view -> onRetryClick(view));
                } else {
                    f--;
                }
            }

            // Retry reuses the current f, which is 1 here because only page-1 failures show this
            // view.
            private void onRetryClick(View view) {
                showLoading();
                loadStormExams();
            }

            @Override
            public void onSucceed(ApiResponse<ExamRecordPage> response) {
                // Ends the refresh or load-more and clears the loading view before the data is
                // applied.
                finishLoadingSuccess();
                showComplete();
                if (f == 1) {
                    // A first page with total 0 shows the empty view and leaves the adapter's old
                    // rows in place; later pages append whatever data came back.
                    if (response.getData().total > 0) {
                        g.setData(response.getData().data);
                    } else {
                        showEmpty(view -> onEmptyRetryClick(view), "题目正在来的路上，可以尝试其他科目哦~");
                    }
                } else {
                    g.addData(response.getData().data);
                }
            }

            // Retry from the empty view requests page 1 again for the same k.
            private void onEmptyRetryClick(View view) {
                showLoading();
                loadStormExams();
            }
        });
    }

    // Ends the refresh or load-more after a failed request
    private void finishLoadingFailed() {
        // Both finish methods do nothing when the bound layout is null; f chooses which gesture to
        // end, with 1 meaning refresh.
        if (mRefreshLayout != null) {
            if (f == 1) {
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMore(false);
            }
        }
    }

    // Ends the refresh or load-more after a successful request
    private void finishLoadingSuccess() {
        if (mRefreshLayout != null) {
            if (f == 1) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    private void setupAdapter() {
        g = new RankingAdapter(this);
        // The adapter is told the mode, and row taps branch on the same i.
        g.setSubjectMode(i);
        g.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                if (i == 1) {
                    startActivity(new Intent(getContext(), DanKeTowActivity.class)
                            .putExtra("bean", g.getItem(position)));
                } else {
                    // All-subjects rows need their pass status before the level popup can open, so
                    // the tap only starts that request and passes the position along.
                    loadThroughStatus(g.getItem(position).id, position);
                }
            }
        });
        rv_list.setAdapter(g);
    }

    private void loadThroughStatus(String id, int pos) {
        showDialog();
        HttpCancelHelper.createRequestH(this).api(new ThroughStatusRequest().setId(id)).request(new HttpCallback<ApiResponse<ChoiceFlags>>(this) {
            @Override
            public void onSucceed(ApiResponse<ChoiceFlags> response) {
                // l receives these flags before initViews and showPopupWindow, so the popup
                // reflects the tapped row's status.
                m = response.getData();
                m.pos = pos;
                l.setPayOptions(m);
                l.initViews();
                l.showPopupWindow();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_kemu:
                // Taps before the picker has an adapter are ignored.
                if (j.getAdapter() == null) {
                    return;
                }
                j.showPopupWindow(ll_kemu);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRightClick(View v) {
        // The rules text shown depends on the mode; the dialog offers only a confirm button, and
        // its listener does nothing.
        String string = "";
        if (i == 1) {
            string = "1、每关10题/科目，关卡不定时更新；\n2、题型：客观题（单选/多选/判断题为主）；\n3、闯关成功标准：正确率≥60%；\n4、单科模式下单一科目每人每天仅有一次闯关机会，提前退出即视为自动交卷；\n" +
                    "5、排行榜排名规则：按通关关卡数量进行排名，数量越多，排名越靠前，通关关卡数量相同的，按用时最短者进行排名，时间越短者，排名越靠前。";
        } else {
            string = "1、全科模式采用公共科目+专业科目相结合的方式，即考全科，还原最真实的考试环境。\n" +
                    "2、分类原则：全科模式按照客观题正确率分为三种难度选择，即简易模式（正确率≥60%）、一般模式（正确率≥70%）、困难模式（正确率≥80%）；\n" +
                    "3、全科模式闯关按照简易模式、一般模式、困难模式的顺序层层解锁，即上层模式顺利通关后方可解锁下层模式；";
        }
        new ConfirmDialog.DialogBuilder(getActivity())
                .setTitle("规则说明")
                .setMessage(string)
                .setConfirm("确定")
                .setCancel(null)
                .setListener(dialog -> {
                })
                .show();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts from page 1 for the current k.
        f = 1;
        H1();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more asks for the next page; onFail in loadStormExams undoes this increment if the
        // request fails.
        f++;
        H1();
    }

    public static void onEmptyCallback(com.hjq.base.BaseDialog dialog) {
    }
}
