/*
 * Shows a paged list of frequently missed questions, filtered by a chosen major and subject type.
 * Loading runs as a chain: initData calls loadMajors, which picks a major and then calls
 * loadSubjectTypes, which picks the first type and then calls loadQuestions. The fields page,
 * majorId and subjectType are shared state that each request reads when it is built. Picking a
 * major in the popup restarts the chain at loadSubjectTypes, while tapping a tag reruns only
 * loadQuestions. Pull-to-refresh resets page to 1, and load-more increments page before
 * requesting.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import app.api.FrequentMistakes;
import app.api.GetTypeDataList;
import app.api.ZhuanyeListRequest;
import app.model.MajorItem;
import app.model.MistakePage;
import app.model.SelectableItem;
import app.ui.adapter.TagAdapter;
import app.ui.adapter.TopErrorAdapter;
import app.config.AppConfig;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public final class QusTopErrorListActivity extends BaseActivity
        implements ActivityActions, OnRefreshLoadMoreListener {

    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.rv_tag_list)
    public WrapRecyclerView rv_tag_list;
    @BindView(R.id.tv_kemu)
    public TextView tv_kemu;
    @BindView(R.id.ll_kemu)
    public LinearLayout ll_kemu;

    /**
     * Page numbers start at 1. Page 1 replaces the list and later pages append to it; a failed
     * load-more rolls this value back by one.
     */
    private int page = 1;
    private QusKmPopup subjectPopup;
    /**
     * Stays empty until loadMajors or the popup picks a major; it is then sent as the zhuanye id
     * by both the type request and the question request.
     */
    private String majorId = "";
    /**
     * Holds the type of the selected tag. It keeps the int default of 0 until loadSubjectTypes
     * assigns the first type.
     */
    private int subjectType;

    private TagAdapter tagAdapter;
    private TopErrorAdapter questionAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qus_top_error;
    }

    @Override
    public void initView() {
        hideLoading();

        setOnClickListener(R.id.ll_kemu);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // Tags flow left to right and wrap onto new rows when a row is full, instead of scrolling
        // in a single line.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_tag_list.setLayoutManager(flexboxLayoutManager);

        tagAdapter = new TagAdapter(this);
        // The selection highlight always moves, but a reload happens only when the tapped type
        // differs. For example, if subjectType is 2 and the tapped tag also has type 2, no request
        // is sent.
        tagAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            tagAdapter.setSelectedPosition(position);
            if (tagAdapter.getItem(position).type != subjectType) {
                subjectType = tagAdapter.getItem(position).type;
                page = 1;
                showLoading();
                loadQuestions();
            }
        });
        rv_tag_list.setAdapter(tagAdapter);

        subjectPopup = new QusKmPopup(this);
        // The chosen id and name are saved in AppConfig so that loadMajors reselects this major on
        // a later visit. Resetting page to 1 and reloading the types also reloads the questions
        // through the chain.
        subjectPopup.setItemClickListener((recyclerView, itemView, position) -> {
            subjectPopup.getAdapter().selectSingle(position);
            tv_kemu.setText(subjectPopup.getAdapter().getItem(position).name);
            AppConfig.getInstance().setQusKMId(subjectPopup.getAdapter().getItem(position).zhuanye_id);
            AppConfig.getInstance().setQusKMName(subjectPopup.getAdapter().getItem(position).name);
            majorId = subjectPopup.getAdapter().getItem(position).zhuanye_id;
            page = 1;
            loadSubjectTypes();
            subjectPopup.dismiss();
        });

        questionAdapter = new TopErrorAdapter(this);
        questionAdapter.setListener(new TopErrorAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The tapped item's id and its questions payload are passed to the single-question
                // screen, together with a "from" marker naming this list.
                startActivity(new Intent(getContext(), QusSingleActivity.class).putExtra("from", "top_error_make").putExtra("id", questionAdapter.getItem(position).id).putExtra("bean", questionAdapter.getItem(position).questions));
            }
        });
        rv_list.setAdapter(questionAdapter);
    }

    @Override
    public void initData() {
        loadMajors();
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
            case R.id.ll_kemu:
                // The tap is ignored while the popup has no adapter. That case can arise before
                // loadMajors succeeds, since initRecyclerView runs only there.
                if (subjectPopup.getAdapter() == null) {
                    return;
                }
                subjectPopup.showPopupWindow(ll_kemu);
                break;
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadQuestions();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is incremented before the request so that it fetches the next page; onFail in
        // loadQuestions decrements it again if the request fails.
        ++page;
        loadQuestions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadQuestions() {
        // The request is built from the current subjectType, majorId and page, so any change to
        // these must be made before this call.
        HttpCancelHelper.createRequestH(this)
                .api(new FrequentMistakes()
                .setTypeData(subjectType)
                .setCategoryId(getCategoryId())
                .setPage(page).setZhuanyeId(majorId))
                .request(new HttpCallback<ApiResponse<MistakePage>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<MistakePage> result) {
                        // finishRefreshState reads page to decide whether to close the refresh or
                        // the load-more indicator, so page must not change before this call.
                        finishRefreshState();
                        showComplete();
                        if (page == 1) {
                            // The total is checked only on page 1. A total of zero shows the empty
                            // view, whose retry reloads the same page. Later pages append whatever
                            // data arrives, even an empty list.
                            if (result.getData().total > 0) {
                                questionAdapter.setData(result.getData().data);
                            } else {
                                showEmpty(v -> {
                                    hideLoading();
                                    loadQuestions();
                                });
                            }
                        } else {
                            questionAdapter.addData(result.getData().data);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // page still holds the failed value at this point, so the matching
                        // indicator is closed first and page is decremented afterwards. For
                        // example, if a load-more from page 2 to 3 fails, finishLoadMore(false)
                        // runs and page returns to 2.
                        finishLoadMoreState();
                        if (page == 1) {
                            showError(v -> {
                                hideLoading();
                                loadQuestions();
                            });
                        } else {
                            page--;
                        }
                    }
                });
    }

    private void loadMajors() {
        HttpCancelHelper.createRequestH(this)
                .api(new ZhuanyeListRequest()
                        .setCategoryId(getCategoryId()))
                .request(new HttpCallback<ApiResponse<List<MajorItem>>>(this) {

                    @Override
                    public void onSucceed(ApiResponse<List<MajorItem>> result) {
                        // A null or empty major list sets a placeholder label and shows the empty
                        // view with a retry of loadMajors. The chain stops here, so no types or
                        // questions are requested.
                        if (result.getData() == null || result.getData().size() == 0) {
                            tv_kemu.setText("暂无科目");
                            showEmpty(v -> {
                                hideLoading();
                                loadMajors();
                            });
                            return;
                        }
                        // The offered ids are collected first, so the saved AppConfig id is used
                        // only if this response still contains it.
                        List<String> ids = new ArrayList<>();
                        for (int i = 0; i < result.getData().size(); i++) {
                            ids.add(result.getData().get(i).zhuanye_id);
                        }
                        if (ids.contains(AppConfig.getInstance().getQusKMId())) {
                            for (int i = 0; i < result.getData().size(); i++) {
                                if (AppConfig.getInstance().getQusKMId().equals(result.getData().get(i).zhuanye_id)) {
                                    result.getData().get(i).isSelect = true;
                                    tv_kemu.setText(result.getData().get(i).name);
                                    majorId = result.getData().get(i).zhuanye_id;
                                    break;
                                }
                            }
                        } else {
                            // Falls back to the first major when the saved id is not offered. This
                            // fallback is not written back to AppConfig; only a popup selection
                            // is.
                            result.getData().get(0).isSelect = true;
                            tv_kemu.setText(result.getData().get(0).name);
                            majorId = result.getData().get(0).zhuanye_id;
                        }
                        // The list must be handed to the popup before initRecyclerView builds the
                        // popup's view from it.
                        subjectPopup.setTagList(result.getData());
                        subjectPopup.initRecyclerView();
                        // Continues the chain now that majorId is set.
                        loadSubjectTypes();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failure shows the empty view rather than the error view. Its retry
                        // reruns only this request and then continues the chain.
                        showEmpty(v -> {
                            hideLoading();
                            loadMajors();
                        });
                    }
                });
    }

    private void loadSubjectTypes() {
        HttpCancelHelper.createRequestH(this)
                .api(new GetTypeDataList()
                .setZhuanyeId(majorId))
                .request(new HttpCallback<ApiResponse<List<SelectableItem>>>(this) {

                    @Override
                    public void onSucceed(ApiResponse<List<SelectableItem>> result) {
                        // With no types, the chain stops and questions are not loaded until the
                        // retry succeeds.
                        if (result.getData() == null || result.getData().size() == 0) {
                            showEmpty(v -> {
                                hideLoading();
                                loadSubjectTypes();
                            });
                            return;
                        }
                        // The first type becomes both the filter and the highlighted tag. page is
                        // not reset here, so callers reset it beforehand.
                        subjectType = result.getData().get(0).type;
                        result.getData().get(0).isSelect = true;
                        tagAdapter.setData(result.getData());
                        loadQuestions();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showEmpty(v -> {
                            hideLoading();
                            loadSubjectTypes();
                        });
                    }
                });
    }

    /**
     * 请求失败时结束刷新或加载状态
     */
    private void finishLoadMoreState() {
        if (mRefreshLayout != null) {
            // page 1 covers both the first load and pull-to-refresh, and both are closed here as a
            // failed refresh.
            if (page == 1) {
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMore(false);
            }
        }
    }
    /**
     * 请求成功时结束刷新或加载状态
     */
    private void finishRefreshState() {
        if (mRefreshLayout != null) {
            // This mirrors finishLoadMoreState but closes the indicator as successful.
            if (page == 1) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }
}
