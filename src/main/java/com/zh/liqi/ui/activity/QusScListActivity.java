/*
 * Shows a paged question list filtered by a subject and by a type tag. Loading runs as a chain.
 * initData calls loadSubjects, which picks the subject saved in AppConfig if the server still
 * lists it, else the first one, and fills the subject popup. It then calls loadTags, which selects
 * the first tag for that subject and calls loadCourses for the questions. Choosing a subject in
 * the popup reruns loadTags and so loadCourses, while choosing a tag reruns only loadCourses.
 * subjectId, categoryType and pageNo are shared as request parameters, and refresh and load-more
 * move pageNo.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import com.zh.liqi.ui.popup.QusKmPopup;
import com.zh.liqi.widget.StatusLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.GetQuestionStore;
import app.api.GetTypeDataList;
import app.api.ZhuanyeListRequest;
import app.model.MajorItem;
import app.model.QuestionPage;
import app.model.SelectableItem;
import app.ui.adapter.CollectionAdapter;
import app.ui.adapter.TagAdapter;
import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 */
public final class QusScListActivity extends BaseActivity
        implements ActivityActions, OnRefreshLoadMoreListener {

    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.rv_tag_list)
    public WrapRecyclerView rv_tag_list;
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @BindView(R.id.ll_kemu)
    public LinearLayout ll_kemu;
    @BindView(R.id.tv_kemu)
    public TextView tv_kemu;
    private CollectionAdapter adapter;
    private TagAdapter tagAdapter;
    /**
     * 1-based page for loadCourses. It resets to 1 on refresh and on every filter change, rises
     * before load-more, and drops back when a later page fails.
     */
    private int pageNo = 1;
    /**
     * Type of the selected tag, sent with each question request. loadTags sets it from the first
     * tag, and tag taps change it.
     */
    private int categoryType;
    private QusKmPopup kemuPopup;
    /**
     * Empty until loadSubjects or a popup choice sets it. It is sent with both the tag request and
     * the question request.
     */
    private String subjectId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_qus_sc_list;
    }

    @Override
    public void initView() {
        // The loading state stays until loadCourses reports success or failure, or until an
        // earlier step in the chain shows the empty view.
        showLoading();
        setOnClickListener(R.id.ll_kemu);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter = new CollectionAdapter(this);
        // 最后将适配器设置到 RecyclerView 中
        rv_list.setAdapter(adapter);
        // 使用FlexboxLayoutManager
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        // A row-direction flex layout that wraps lets tags of different widths flow onto as many
        // lines as they need.
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_tag_list.setLayoutManager(layoutManager);
        tagAdapter = new TagAdapter(this);

        tagAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The highlight moves even when the tapped tag is already selected. The list
                // reloads only when the type differs, so tapping the current tag sends no request.
                tagAdapter.setSelectedPosition(position);
                if (tagAdapter.getItem(position).type != categoryType) {
                    categoryType = tagAdapter.getItem(position).type;
                    pageNo = 1;
                    // A tag change shows a dialog over the current list, not the status layout's
                    // loading view, and then fetches the first page for the new type.
                    showDialog();
                    loadCourses();
                }
            }
        });
        rv_tag_list.setAdapter(tagAdapter);

        kemuPopup = new QusKmPopup(this);
        kemuPopup.setItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                kemuPopup.getAdapter().selectSingle(position);
                tv_kemu.setText(kemuPopup.getAdapter().getItem(position).name);
                // Saving the choice in AppConfig lets the next loadSubjects call preselect this
                // subject.
                AppConfig.getInstance().setQusKMId(kemuPopup.getAdapter().getItem(position).zhuanye_id);
                AppConfig.getInstance().setQusKMName(kemuPopup.getAdapter().getItem(position).name);
                subjectId = kemuPopup.getAdapter().getItem(position).zhuanye_id;
                // Resetting before loadTags matters, because loadTags ends by calling loadCourses,
                // which must ask for page 1 of the new subject.
                pageNo = 1;
                loadTags();
                kemuPopup.dismiss();
            }
        });

    }

    @Override
    public void initData() {
        loadSubjects();
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_kemu:
                // The popup opens only once it has an adapter, so a tap before loadSubjects has
                // filled it does nothing.
                if (kemuPopup.getAdapter() == null) return;
                kemuPopup.showPopupWindow(ll_kemu);
                break;
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * {@link OnRefreshLoadMoreListener}
     */

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNo = 1;
        loadCourses();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request. onFail lowers it again if this page fails.
        pageNo++;
        loadCourses();
    }


    private void loadCourses() {
        HttpCancelHelper.createRequestH(this)
                .api(new GetQuestionStore()
                        .setCategoryId(getCategoryId())
                        .setPage(pageNo)
                        .setTypeData(categoryType)
                        .setZhuanyeId(subjectId)
                )
                .request(new com.hjq.http.listener.HttpCallback<ApiResponse<QuestionPage>>(this) {

                    @Override
                    public void onSucceed(ApiResponse<QuestionPage> result) {
                        // pageNo decides whether the refresh or the load-more indicator is closed.
                        endRefreshSuccessfully();
                        showComplete();
                        if (pageNo == 1) {
                            // Only the first page checks total to decide between rows and the
                            // empty view. Later pages add whatever rows come back.
                            if (result.getData().total > 0) {
                                adapter.setData(result.getData().data);
                            } else {
                                showEmpty(view -> {
                                    showLoading();
                                    loadCourses();
                                });
                            }
                        } else {
                            adapter.addData(result.getData().data);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        endRefreshWithError();
                        // A failed first page shows an error view whose tap retries. A failed
                        // later page only rolls pageNo back. Example: pageNo 3 fails and becomes
                        // 2, so the next pull asks for 3 again.
                        if (pageNo == 1) {
                            showError(view -> {
                                showLoading();
                                loadCourses();
                            });
                        } else {
                            pageNo--;
                        }
                    }
                });
    }

    private void loadTags() {
        HttpCancelHelper.createRequestH(this)
                .api(new GetTypeDataList()
                        .setZhuanyeId(subjectId)

                )
                .request(new com.hjq.http.listener.HttpCallback<ApiResponse<List<SelectableItem>>>(this) {

                    @Override
                    public void onSucceed(ApiResponse<List<SelectableItem>> result) {
                        // The first tag is marked selected, and its type copied into categoryType,
                        // before setData, so the highlight and the first question request agree.
                        if (result.getData() != null && result.getData().size() != 0) {
                            categoryType = result.getData().get(0).type;
                            result.getData().get(0).isSelect = true;
                            tagAdapter.setData(result.getData());
                            loadCourses();
                        } else {

                            // A subject with no tags never reaches loadCourses. The empty view's
                            // tap retries the tag request.
                            showEmpty(view -> {
                                showLoading();
                                loadTags();
                            });
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed tag request shows the empty view rather than the error view,
                        // and its tap retries the tags.
                        showEmpty(view -> {
                            showLoading();
                            loadTags();
                        });

                    }
                });
    }






    private void loadSubjects() {
        HttpCancelHelper.createRequestH(this)
                .api(new ZhuanyeListRequest()
                        .setCategoryId(getCategoryId())
                )
                .request(new com.hjq.http.listener.HttpCallback<ApiResponse<List<MajorItem>>>(this) {

                    @Override
                    public void onSucceed(ApiResponse<List<MajorItem>> result) {
                        if(result.getData() != null &&result.getData().size() != 0){
                            // Collects the ids only to test whether the saved subject is still
                            // offered.
                            List<String> zlist = new ArrayList<>();
                            for (int i = 0; i < result.getData().size(); i++) {
                                zlist.add(result.getData().get(i).zhuanye_id);
                            }
                            // Example: if the saved id matches the third entry, that entry is
                            // selected and labelled. If it matches none, the first entry is used.
                            if (zlist.contains(AppConfig.getInstance().getQusKMId())) {
                                for (int n = 0; n < result.getData().size(); n++) {
                                    if (AppConfig.getInstance().getQusKMId().equals(result.getData().get(n).zhuanye_id)) {
                                        result.getData().get(n).isSelect = true;
                                        tv_kemu.setText(result.getData().get(n).name);
                                        subjectId = result.getData().get(n).zhuanye_id;
                                        break;
                                    }
                                }
                            } else {
                                result.getData().get(0).isSelect = true;
                                tv_kemu.setText(result.getData().get(0).name);
                                subjectId = result.getData().get(0).zhuanye_id;
                            }
                            // The list is handed to the popup before initRecyclerView is called,
                            // and loadTags runs only after subjectId has been chosen above.
                            kemuPopup.setTagList(result.getData());
                            kemuPopup.initRecyclerView();
                            loadTags();
                        }else {
                            // With no subjects the label shows a placeholder and the chain stops.
                            // The empty view's tap retries loadSubjects.
                            tv_kemu.setText("暂无科目");
                            showEmpty(view -> {
                                showLoading();
                                loadSubjects();
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                        showEmpty(view -> {
                            showLoading();
                            loadSubjects();
                        });

                    }
                });
    }

    private void endRefreshSuccessfully() {

        // Each of these helpers returns quietly if the layout is not bound, and page 1 means a
        // refresh is in progress.
        if (mRefreshLayout == null) return;
        if (pageNo == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }



    private void endRefreshWithError() {

        if (mRefreshLayout == null) return;
        // The false argument closes the indicator as failed, matching the pageNo rule in
        // endRefreshSuccessfully.
        if (pageNo == 1) {
            mRefreshLayout.finishRefresh(false);
        } else {
            mRefreshLayout.finishLoadMore(false);
        }
    }
}
