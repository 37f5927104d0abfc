/*
 * Shows the user's wrong questions for one subject and one question-type tag, with
 * pull-to-refresh, paged load-more, opening a single question and deleting all shown errors.
 * Loading runs as a chain: initData fetches the subjects, the chosen subject's id drives the tag
 * fetch, and the first tag's type together with the page number drives the question fetch. The
 * fields subjectId, selectedTagType and page are state shared by every request, so each handler
 * that changes the filter sets page back to 1 before reloading. The chosen subject is stored in
 * AppConfig, and loadSubjects preselects it on the next visit if it is still in the returned list.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.base.BaseActivity.OnActivityCallback;
import com.hjq.base.BaseAdapter.OnItemClickListener;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zh.liqi.R;
import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.config.AppConfig;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.DelErrorQuestion;
import app.api.ErrorQuestionRequest;
import app.api.GetTypeDataList;
import app.api.ZhuanyeListRequest;
import app.model.MajorItem;
import app.model.SelectableItem;
import app.model.WrongQuestionResult;
import app.ui.adapter.ErrorAdapter;
import app.ui.adapter.TagAdapter;
import app.ui.dialog.ConfirmDialog;
import com.zh.liqi.ui.popup.QusKmPopup;
import com.zh.liqi.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

public final class QusErrorListActivity extends BaseActivity implements ActivityActions, OnRefreshLoadMoreListener {

    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;//刷新

    @BindView(R.id.tv_kemu)
    public TextView tv_kemu;

    @BindView(R.id.ll_kemu)
    public LinearLayout ll_kemu;

    @BindView(R.id.tv_count)
    public TextView tv_count;

    @BindView(R.id.tv_yxc_count)
    public TextView tv_yxc_count;

    @BindView(R.id.rv_tag_list)
    public WrapRecyclerView rv_tag_list;

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;

    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;


    private TagAdapter tagAdapter;

    private ErrorAdapter questionAdapter;

    private QusKmPopup kmPopup;

    /**
     * Type of the active tag. It is sent with both the question and delete requests and compared
     * on tag clicks, so tapping the already-active type does not reload.
     */
    private int selectedTagType;

    /**
     * One-based page of the question list. Page 1 replaces the adapter data and higher pages
     * append to it. Load-more raises it before the request and a failed load lowers it again.
     */
    private int page = 1;

    /**
     * Empty until loadSubjects succeeds. It is sent as the subject id by the tag, question and
     * delete requests.
     */
    private String subjectId = "";
    @Override
    public int getLayoutId() {
        return R.layout.activity_qus_error;
    }

    @Override
    public void initData() {
        loadSubjects();

    }

    @Override
    public void initView() {

        hideLoading();
        setOnClickListener(R.id.ll_kemu,R.id.tv_del);

        // 设置上拉加载下拉刷新监听
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // Tags flow left to right and wrap onto new rows, left-aligned, instead of scrolling in
        // one line.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
        manager.setFlexDirection(FlexDirection.ROW);//主轴方向
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        rv_tag_list.setLayoutManager(manager);

        tagAdapter = new TagAdapter(this);
        tagAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                // The tapped tag is always marked selected, but questions reload from page 1 only
                // when its type differs from selectedTagType.
                tagAdapter.setSelectedPosition(position);
            if (tagAdapter.getItem(position).type != selectedTagType) {
                selectedTagType = tagAdapter.getItem(position).type;
                page = 1;
                showLoading();
                loadQuestions();
            }
        });
         rv_tag_list.setAdapter(tagAdapter);

        questionAdapter = new ErrorAdapter(this);
        questionAdapter.setListener(new ErrorAdapter.OnErrorClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the question with its id and payload. When that screen returns result code
                // 101 the list reloads from page 1; any other result leaves the list unchanged.
                startActivityForResult(
                        new Intent(getContext(), QusSingleActivity.class)
                                .putExtra("from", "error_make")
                                .putExtra("id",questionAdapter.getItem(position).id)
                                .putExtra("bean", questionAdapter.getItem(position).questions),
                        new OnActivityCallback() {
                            @Override
                            public void onActivityResult(int resultCode, @Nullable Intent data) {
                                if (resultCode == 101) {
                                    page = 1;
                                    loadQuestions();
                                }
                            }
                        });
            }
        });

        rv_list.setAdapter(questionAdapter);

        kmPopup = new QusKmPopup(this);
        kmPopup.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

                // Picking a subject marks it as the single selection, shows its name and stores
                // its id and name in AppConfig so the next loadSubjects can preselect it. It then
                // reloads tags for the new subjectId, and loadTags reloads the questions.
                kmPopup.getAdapter().selectSingle(position);

                tv_kemu.setText(kmPopup.getAdapter().getItem(position).name);

                AppConfig.getInstance().setQusKMId(kmPopup.getAdapter().getItem(position).zhuanye_id);
                AppConfig.getInstance().setQusKMName(kmPopup.getAdapter().getItem(position).name);


                subjectId = kmPopup.getAdapter().getItem(position).zhuanye_id;

                page = 1;
                // loadTags also resets selectedTagType to the new subject's first tag before it
                // fetches questions.
                loadTags();
                kmPopup.dismiss();
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_kemu:

                // Tapping the subject selector does nothing while the popup has no adapter.
                // loadSubjects fills the popup through setTagList and initRecyclerView only when
                // it succeeds.
                if (kmPopup.getAdapter() == null){
                    return;
                }

                kmPopup.showPopupWindow(ll_kemu);

                break;

            case R.id.tv_del:
                // On confirm, removeAllAndReload deletes every error matching the current
                // category, subject and tag type, then reloads.
                new ConfirmDialog.DialogBuilder(getActivity()).setMessage("确定删除下列全部错题？")
                        .setConfirm("确定")
                        .setCancel("取消")
                        .setListener(this::removeAllAndReload)
                        .show();

                break;
        }

    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-down always restarts at page 1, so the response replaces the list instead of
        // appending to it.
        page = 1;
        loadQuestions();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // For example, if page goes from 2 to 3 and the request fails, onFail sets it back to 2,
        // so the next load-more asks for page 3 again.
        page++;
        loadQuestions();
    }

    /**
     * First link of the load chain. It picks a subject, fills the popup, then calls loadTags. Its
     * retry handlers call the method again from the start.
     */
    private void loadSubjects() {

        HttpCancelHelper.createRequestH(this)
                .api(new ZhuanyeListRequest()
                .setCategoryId(getCategoryId()))
                .request(new HttpCallback<ApiResponse<List<MajorItem>>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<List<MajorItem>> response) {

                        // With a null or empty subject list, only a placeholder name and an empty
                        // state with a retry click are shown. Tags and questions are not
                        // requested.
                        if (response.getData() == null || response.getData().size() == 0){
                            tv_kemu.setText("暂无科目");
                            showEmpty(v->{retryAfterEmpty(v);});
                            return;
                        }

                        List<String> ids = new ArrayList<>();

                        for (int i = 0; i < response.getData().size(); i++) {
                            ids.add(response.getData().get(i).zhuanye_id);
                        }

                        // The saved subject id is preselected only if the server still returns it;
                        // otherwise the first subject is chosen. Either way subjectId is set
                        // before loadTags runs.
                        if (ids.contains(AppConfig.getInstance().getQusKMId())){
                            for (int i = 0; i < response.getData().size(); i++) {
                                if (AppConfig.getInstance().getQusKMId().equals(response.getData().get(i).zhuanye_id)){
                                    response.getData().get(i).isSelect = true;
                                    tv_kemu.setText(response.getData().get(i).name);
                                    subjectId = response.getData().get(i).zhuanye_id;
                                    break;
                                }
                            }

                        }else {

                            response.getData().get(0).isSelect = true; //默认选中第一项
                            tv_kemu.setText(response.getData().get(0).name);
                            subjectId = response.getData().get(0).zhuanye_id;
                        }


                        // The popup receives the list with isSelect already set on the chosen
                        // item.
                        kmPopup.setTagList(response.getData());
                        kmPopup.initRecyclerView();
                        loadTags();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                        // A failure shows the empty view with a click that reruns loadSubjects.
                        showEmpty(v->{retryAfterError(v);});
                    }

                    //加载失败，重新加载
                    private void retryAfterError(View v){
                        hideLoading();
                        loadSubjects();
                    }
                    //无数据，重新加载
                    private void retryAfterEmpty(View v){
                        hideLoading();
                        loadSubjects();
                    }
                });



    }

    private void loadTags() {
        HttpCancelHelper.createRequestH(this)
                .api(new GetTypeDataList().setZhuanyeId(subjectId))
                .request(new HttpCallback<ApiResponse<List<SelectableItem>>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<List<SelectableItem>> response) {
                        if (response.getData() == null || response.getData().size() == 0){
                            showEmpty(v->{retryAfterEmpty(v);});
                            return;
                        }

                        // The first tag becomes the active filter, so its type is what
                        // loadQuestions sends.
                        selectedTagType = response.getData().get(0).type;
                        response.getData().get(0).isSelect = true; //默认选中第一项

                        tagAdapter.setData(response.getData());

                        loadQuestions();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                        showEmpty(v->{retryAfterError(v);});
                    }

                    //加载失败，重新加载
                    private void retryAfterError(View v){
                        hideLoading();
                        loadTags();
                    }
                    //无数据，重新加载
                    private void retryAfterEmpty(View v){
                        hideLoading();
                        loadTags();
                    }
                });
    }

    private void loadQuestions() {
        HttpCancelHelper.createRequestH(this)
                .api(new ErrorQuestionRequest()
                        .setTypeData(selectedTagType)
                        .setCategoryId(getCategoryId())
                        .setPage(page)
                        .setZhuanyeId(subjectId)
                )
                .request(new HttpCallback<ApiResponse<WrongQuestionResult>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<WrongQuestionResult> response) {

                        finishRefreshLayout();
                        showComplete();

                        // Both counters are refreshed from every successful response, whether it
                        // is page 1 or a later page.
                        tv_count.setText(""+response.getData().count);
                        tv_yxc_count.setText(""+response.getData().remove_count);
                        //第一页替换列表数据，之后的页追加
                        if (page == 1){

                            // Page 1 with total 0 shows the empty state instead of calling
                            // setData.
                            if (response.getData().list.total >0){
                                questionAdapter.setData(response.getData().list.data);//初始列表数据
                            }else {
                                showEmpty(v->{retryAfterEmpty(v);});
                            }

                        }else {
                            // Later pages are appended to the existing list.
                            questionAdapter.addData(response.getData().list.data);  //继续加载分页数据
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                        //返回刷新控件复位
                        resetRefreshLayout();

                        // A failure on page 1 shows the error view with a retry. A failure on a
                        // later page lowers page so the next load-more asks for the same page
                        // again.
                        if (page ==1){
                            showError(v->{retryAfterError(v);});
                        } else {
                            page--;
                        }
                    }

                    //加载失败，重新加载
                    private void retryAfterError(View v){
                        hideLoading();
                        loadQuestions();
                    }
                    //无数据，重新加载
                    private void retryAfterEmpty(View v){
                        hideLoading();
                        loadQuestions();
                    }
                });
    }

    /**
     * 请求失败时复位刷新控件
     */
    private void resetRefreshLayout(){
        // Guards against a layout that is not bound, so neither finishing method touches a null
        // view.
        if (mRefreshLayout == null) {
            return;
        }
        // Page 1 means the request came from a pull-down or a reset, so the refresh indicator is
        // stopped; otherwise the load-more indicator is stopped. The false argument marks the
        // attempt as failed.
        if (page == 1) {
            mRefreshLayout.finishRefresh(false);
        } else {
            mRefreshLayout.finishLoadMore(false);
        }
    }

    /**
     * 刷新布局结束
     */
    private void finishRefreshLayout() {
        if (mRefreshLayout == null) {
            return;
        }
        // The success counterpart of resetRefreshLayout, using the same page rule to pick the
        // indicator.
        if (page == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Matches the ConfirmDialog listener signature. The dialog argument is not used.
     */
    public void removeAllAndReload(BaseDialog dialog){
        removeAllErrors();
    }

    private void removeAllErrors(){

        // The loading view stays until either the page-1 reload succeeds and calls showComplete,
        // or the delete fails and onFail calls it.
        showLoading();

        HttpCancelHelper.createRequestH(this)
                .api(new DelErrorQuestion()
                        .setCategoryId(getCategoryId())
                        .setZhuanyeId(subjectId)
                        .setTypeData(selectedTagType))
                .request(new HttpCallback<ApiResponse<Void>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<Void> response) {
                        page = 1;
                        loadQuestions();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showComplete();
                    }
                });
    }
}
