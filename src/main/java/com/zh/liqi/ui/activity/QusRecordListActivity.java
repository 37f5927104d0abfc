/*
 * Shows the user's practice records as a paged list, filtered by a practice-type tag and by a
 * subject. initData fills the fixed tag row and calls loadSubjects. loadSubjects picks a subject:
 * the one saved in AppConfig if the server still lists it, otherwise the first one. Only then does
 * it start loadRecordList, so the first record request already carries a subject id. Tag clicks,
 * subject picks, pull-to-refresh and load-more each change the shared pageIndex, selectedType or
 * subjectId and call loadRecordList again. The callbacks read pageIndex to decide between
 * replacing and appending rows, and between finishing a refresh and finishing a load-more.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.api.QuestionRecordRequest;
import app.api.ZhuanyeListRequest;
import app.model.ExamRecordPage;
import app.model.MajorItem;
import app.model.SelectableItem;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.ui.adapter.RecordListAdapter;
import app.ui.adapter.TagAdapter;
import app.config.AppConfig;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import com.zh.liqi.ui.popup.QusKmPopup;
import com.zh.liqi.widget.StatusLayout;

import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public final class QusRecordListActivity extends BaseActivity
        implements ActivityActions, OnRefreshLoadMoreListener {
    @BindView(R.id.rv_tag_list)
    public WrapRecyclerView rv_tag_list;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @BindView(R.id.tv_kemu)
    public TextView tv_kemu;
    /**
     * Subject picker popup. loadSubjects fills its list, and its item clicks switch subjectId and
     * persist the choice.
     */
    private QusKmPopup kmPopup;
    @BindView(R.id.ll_kemu)
    public LinearLayout ll_kemu;
    private TagAdapter tagAdapter;
    private RecordListAdapter recordAdapter;
    /**
     * 1-based page number sent with each record request. onLoadMore raises it, while refresh, a
     * tag change and a subject change reset it to 1.
     */
    private int pageIndex = 1;
    /**
     * Type of the selected tag, sent as the record filter. It starts at 0 to match the first tag,
     * which starts selected.
     */
    private int selectedType = 0;
    /**
     * Subject id sent with record requests. It stays empty until loadSubjects or the popup sets
     * one, and stays empty if the server returns no subjects.
     */
    private String subjectId = "";

    @Override
    public void initView() {
        // Initial loading state. The first subject or record callback replaces it with content,
        // the empty state or the error state.
        showLoading();
        setOnClickListener(R.id.ll_kemu);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        // 主轴方向
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        // 是否允许换行
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        // 内容在主轴方向对齐方式
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_tag_list.setLayoutManager(flexboxLayoutManager);
        tagAdapter = new TagAdapter(this);
        tagAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // 标签没有发生改变就不重新请求
                tagAdapter.setSelectedPosition(position);
                // Compares the tag's type, not its position, with selectedType. For example,
                // clicking 章节练习 (type 1) while type 1 is active sends no request.
                if (tagAdapter.getItem(position).type != selectedType) {
                    selectedType = tagAdapter.getItem(position).type;
                    pageIndex = 1;
                    showDialog();
                    loadRecordList();
                }
            }
        });
        rv_tag_list.setAdapter(tagAdapter);
        recordAdapter = new RecordListAdapter(this);
        rv_list.setAdapter(recordAdapter);
        kmPopup = new QusKmPopup(this);
        kmPopup.setItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // 将当前的位置设置选中
                kmPopup.getAdapter().selectSingle(position);
                tv_kemu.setText(kmPopup.getAdapter().getItem(position).name);
                // Saving the id and name in AppConfig lets the next loadSubjects call preselect
                // this subject again, as long as the server still lists it.
                AppConfig.getInstance().setQusKMId(kmPopup.getAdapter().getItem(position).zhuanye_id);
                AppConfig.getInstance().setQusKMName(kmPopup.getAdapter().getItem(position).name);
                subjectId = kmPopup.getAdapter().getItem(position).zhuanye_id;
                // A new subject restarts paging at page 1, so the response replaces the list
                // instead of being appended to it.
                pageIndex = 1;
                loadRecordList();
                kmPopup.dismiss();
            }
        });
    }

    @Override
    public void initData() {
        List<SelectableItem> tagList = new ArrayList<>();
        tagList.add(new SelectableItem().setName("全部").setType(0).setSelect(true));
        tagList.add(new SelectableItem().setName("章节练习").setType(1));
        tagList.add(new SelectableItem().setName("历年真题").setType(2));
        tagList.add(new SelectableItem().setName("模拟练习").setType(3));
        tagList.add(new SelectableItem().setName("仿真模考").setType(4));
        tagList.add(new SelectableItem().setName("高频错题").setType(6));
        tagAdapter.setData(tagList);
        // Records are not requested here. loadSubjects starts the first loadRecordList once a
        // subject has been chosen.
        loadSubjects();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    private void loadRecordList() {
        HttpCancelHelper.createRequestH(this)
                .api(new QuestionRecordRequest()
                        .setType(selectedType)
                        .setCategoryId(getCategoryId())
                        .setPage(pageIndex)
                        .setZhuanyeId(subjectId))
                .request(new HttpCallback<ApiResponse<ExamRecordPage>>(this) {

                    @Override
                    public void onSucceed(ApiResponse<ExamRecordPage> data) {
                        hideRefresh();
                        showComplete();
                        // On page 1 the response replaces the list, and later pages are appended.
                        // A page-1 response with total 0 shows the empty state, whose retry
                        // reloads with the same tag, subject and page.
                        if (pageIndex == 1) {
                            if (data.getData().total > 0) {
                                recordAdapter.setData(data.getData().data);
                            } else {
                                showEmpty(v -> retryRecordListOnEmpty(v));
                            }
                        } else {
                            recordAdapter.addData(data.getData().data);
                        }
                    }

                    private void retryRecordListOnEmpty(View v) {
                        showLoading();
                        loadRecordList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideLoadMore();
                        // A failed first page shows the error state with a retry. A failed later
                        // page rolls pageIndex back so the next load-more asks for the same page
                        // again: failing on page 3 returns pageIndex to 2, and the next pull
                        // requests page 3 again.
                        if (pageIndex == 1) {
                            showError(v -> retryRecordListOnError(v));
                        } else {
                            pageIndex--;
                        }
                    }

                    private void retryRecordListOnError(View v) {
                        showLoading();
                        loadRecordList();
                    }
                });
    }

    /**
     * 请求成功后结束刷新或加载更多
     */
    private void hideRefresh() {
        // pageIndex still holds the page just requested. Page 1 means a refresh or fresh load, and
        // any higher page means a load-more.
        if (mRefreshLayout != null) {
            if (pageIndex == 1) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * 请求失败后结束刷新或加载更多
     */
    private void hideLoadMore() {
        if (mRefreshLayout != null) {
            if (pageIndex == 1) {
                // The false argument reports the refresh or load-more to SmartRefreshLayout as
                // failed.
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMore(false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qus_record;
    }

    /*
     * 加载科目
     */
    private void loadSubjects() {
        HttpCancelHelper.createRequestH(this)
                .api(new ZhuanyeListRequest().setCategoryId(getCategoryId()))
                .request(new HttpCallback<ApiResponse<List<MajorItem>>>(this) {

                    @Override
                    public void onSucceed(ApiResponse<List<MajorItem>> data) {
                        // With no subjects the label says so and records are still requested, with
                        // subjectId left as it was (empty on the first load).
                        if (data.getData() == null || data.getData().size() == 0) {
                            tv_kemu.setText("暂无科目");
                            loadRecordList();
                        } else {
                            // Collects the ids so the saved AppConfig subject can be checked for
                            // presence before searching for its position.
                            List<String> listId = new ArrayList<>();
                            for (int i = 0; i < data.getData().size(); i++) {
                                listId.add(data.getData().get(i).zhuanye_id);
                            }
                            if (listId.contains(AppConfig.getInstance().getQusKMId())) {
                                for (int i = 0; i < data.getData().size(); i++) {
                                    // Marks the matching subject selected for the popup, shows its
                                    // name and adopts its id. The break stops at the first match.
                                    if (AppConfig.getInstance().getQusKMId().equals(data.getData().get(i).zhuanye_id)
                                    ) {
                                        data.getData().get(i).isSelect = true;
                                        tv_kemu.setText(data.getData().get(i).name);
                                        subjectId = data.getData().get(i).zhuanye_id;
                                        break;
                                    }
                                }
                            } else {
                                // Falls back to the first subject when the saved id is not in the
                                // returned list, for example when the server no longer returns the
                                // saved subject.
                                data.getData().get(0).isSelect = true;
                                tv_kemu.setText(data.getData().get(0).name);
                                subjectId = data.getData().get(0).zhuanye_id;
                            }
                            // The list handed to the popup already carries the isSelect flag set
                            // above for the chosen subject.
                            kmPopup.setTagList(data.getData());
                            kmPopup.initRecyclerView();
                            loadRecordList();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showError(v -> retrySubjectsOnError(v));
                    }

                    private void retrySubjectsOnError(View v) {
                        showLoading();
                        loadSubjects();
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads from page 1 with the current tag and subject.
        pageIndex = 1;
        loadRecordList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request. onFail lowers it again if this page fails.
        pageIndex++;
        loadRecordList();
    }

    @SuppressLint("NonConstantResourceId")
    @SingleClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_kemu) {
            // The click does nothing while the popup has no adapter. loadSubjects fills the popup
            // through setTagList and initRecyclerView.
            if (kmPopup.getAdapter() == null) {
                return;
            }
            kmPopup.showPopupWindow(ll_kemu);
        }
    }

}
