/*
 * Lists the user's course-listening records in a paged, pull-to-refresh list and reopens a
 * record's video from it. The `page` field is shared by every load: `onRefresh` resets it to 1,
 * `onLoadMore` increments it before loading, and a failed later page rolls it back. Page 1
 * replaces the adapter data and later pages append to it. When the video screen returns result
 * code 101, the record's local `playnumber` is updated and the position is posted to the server
 * with the record's category ids.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.OrderPage;
import app.api.AddCourseNotesRequest;
import app.api.CourseNotesRequest;
import app.ui.adapter.VideoAdapter;

import com.hjq.http.EasyLog;

import java.util.List;

/**
 * 听课记录
 */
public final class HearCourseActivity extends BaseActivity implements ActivityActions, OnRefreshLoadMoreListener {
    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;//提示页面

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    private VideoAdapter adapter;
    /**
     * The next or current page to request, starting at 1. `finishRefresh` and `finishLoadMore`
     * also use it to choose between ending the refresh and ending the load-more.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hear_course;
    }

    @Override
    public void initView() {
        requestStoragePermission();
        showLoading();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter = new VideoAdapter(this);
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // If any of `videoid`, `is_progress` or `title` is empty, the record shows a toast and
            // the video screen is not opened.
            if (isEmpty(adapter.getItem(position).videoid) || isEmpty(adapter.getItem(position).is_progress) || isEmpty(adapter.getItem(position).title)) {
                toast("视频已下架");
                return;
            }
            // The extras pass `class_title` under the key "title" and `title` under "class_title",
            // and the record's stored `playnumber` is passed as "position".
            startActivityForResult(new Intent(HearCourseActivity.this, AuditionVideoActivity.class)
                            .putExtra("title", adapter.getItem(position).class_title)
                            .putExtra("is_progress", adapter.getItem(position).is_progress)
                            .putExtra("class_title", adapter.getItem(position).title)
                            .putExtra("position", adapter.getItem(position).playnumber)
                            .putExtra("video_id", adapter.getItem(position).videoid),
                    (resultCode, data) -> {
                        // Only result code 101 with a non-null intent carries a new position, and
                        // every other return is ignored.
                        if (resultCode != 101 || data == null) return;
                        // Exceptions from the item lookup or from building the progress request
                        // are logged and swallowed, so a bad result cannot crash the list.
                        try {
                            // If the result has no "position" extra, this falls back to 0, which
                            // is stored and posted.
                            adapter.getItem(position).playnumber = data.getLongExtra("position", 0);
                            postCourseProgress(adapter.getItem(position).category_id, adapter.getItem(position).classcourse_id, adapter.getItem(position).course_category_id, data.getLongExtra("position", 0));
                        } catch (Exception e) {
                            EasyLog.print("addHear_error: " + e.toString());
                        }
                    });

        });
        rv_list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadCourseList();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // No view id is handled here, so every click falls through to the empty default.
        switch (view.getId()) {
            default:
                break;
        }
    }

    private void requestStoragePermission() {
        XXPermissions.with(getContext())
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // `never` is true when the user has permanently denied the permission, and
                        // that case gets a different toast from an ordinary refusal.
                        if (never) {
                            HearCourseActivity.this.toast("被永久拒绝授权，请手动授予权限");
                        } else {
                            HearCourseActivity.this.toast("获取权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // `all` is false when only some of the requested permissions were granted.
                        if (!all) {
                            HearCourseActivity.this.toast("获取权限成功，部分权限未正常授予");
                        }
                    }
                });
    }

    /**
     * Reports a successful end for whichever gesture matches the page: refresh for page 1,
     * load-more otherwise. The null check skips this when the layout view is absent.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            if (page == 1) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Makes the same refresh-or-load-more choice as `finishRefresh`, but passes false to mark the
     * gesture as failed.
     */
    private void finishLoadMore() {
        if (mRefreshLayout != null) {
            if (page == 1) {
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMore(false);
            }
        }
    }

    private void postCourseProgress(String CategoryId, String ClasscourseId, String CourseCategoryId, long progress) {
        // Sends the returned playback position for one record. The success callback does nothing,
        // so the list shows only the local `playnumber` change made by the caller.
        showDialog();
        HttpCancelHelper.createRequestH(HearCourseActivity.this)
                .api(new AddCourseNotesRequest()
                        .setCategoryId(CategoryId)
                        .setClasscourseId(ClasscourseId)
                        .setCourseCategoryId(CourseCategoryId)
                        .setPlaynumber(progress))
                .request(new HttpCallback<ApiResponse<Void>>(HearCourseActivity.this) {

                    @Override
                    public void onSucceed(ApiResponse<Void> response) {

                    }

                });
    }

    private void loadCourseList() {
        HttpCancelHelper.createRequestH(HearCourseActivity.this)
                .api(new CourseNotesRequest().setPage(page))
                .request(new HttpCallback<ApiResponse<OrderPage>>(this) {


                    @Override
                    public void onSucceed(ApiResponse<OrderPage> response) {
                        // The refresh or load-more indicator and the loading view end before the
                        // data is examined.
                        finishRefresh();
                        hideLoading();
                        if (page == 1) {
                            // An empty first page, where `total` is 0, shows the empty state
                            // instead. Its retry shows loading and requests the same page again.
                            if (response.getData().total > 0) {
                                adapter.setData(response.getData().data);
                            } else {
                                showEmpty(v -> {
                                    showLoading();
                                    loadCourseList();
                                }, "您好像还没有听课记录哦~");
                            }
                        } else {
                            // Later pages append to the list whatever rows the server returned.
                            adapter.addData(response.getData().data);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        finishLoadMore();
                        // Only a failed first page replaces the screen with an error view. A
                        // failed later page leaves the rows already loaded in place.
                        if (page == 1) {
                            showError(v -> {
                                showLoading();
                                loadCourseList();
                            });
                        }
                        // This undoes the increment made in `onLoadMore`. For example, if loading
                        // page 3 fails, `page` returns to 2, so the next load-more asks for page 3
                        // again.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the success path replace the list rather than append to it.
        page = 1;
        loadCourseList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is incremented before the request is sent, and the failure path decrements it
        // again.
        page++;
        loadCourseList();
    }
}
