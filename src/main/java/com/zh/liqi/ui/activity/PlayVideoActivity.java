/*
 * Shows a course's detail screen. initView shows the loading state, requests camera and storage
 * permissions, and reads the "id" and "from" intent extras. initData then fetches the detail, and
 * the request class depends on "from". On success the header views are filled and three tabs each
 * receive the same CourseDetail. On failure the status layout shows an error whose retry repeats
 * the fetch. The fetch reads videoId and fromPage, so the extras must be read before initData
 * runs.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.hjq.widget.layout.NestedViewPager;
import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import app.action.ActivityActions;
import app.http.HttpCancelHelper;
import app.http.ApiResponse;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.api.CourseNotesDetailRequest;
import app.api.MyClassCourseDetails;
import app.model.CourseDetail;
import app.ui.fragment.CourseCatalogFragment2;
import app.ui.fragment.CourseCommentFragment;
import app.ui.fragment.CoursePdfFragment;
import app.config.DateUtils;
import app.config.ImageLoader;

import java.util.List;

public final class PlayVideoActivity extends BaseActivity
        implements ActivityActions {
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    /**
     * 视频id
     */
    private String videoId = "";
    /**
     * Chooses the detail request: only the exact value "hear" selects the notes request, and any
     * other value, null included, selects the class course request.
     */
    private String fromPage = "";

    /**
     * 视频详情
     */
    private CourseDetail videoDetail;
    /**
     * 标题
     */
    @BindView(R.id.tv_name)
    public TextView tv_name;
    /**
     * 有效期
     */
    @BindView(R.id.tv_end_time)
    public TextView tv_end_time;
    /**
     * 图片
     */
    @BindView(R.id.iv_pic)
    public ImageView iv_pic;

    @BindView(R.id.tb_tab)
    public XTabLayout tb_tab;
    @BindView(R.id.view_pager)
    public NestedViewPager view_pager;
    private FragmentPagerAdapter<BaseFragment<?>> tabAdapter;

    private IRequestApi buildDetailRequest() {
        // The literal comes first, so a missing "from" extra (getStringExtra returns null) falls
        // through to MyClassCourseDetails instead of throwing.
        if ("hear".equals(fromPage)){
            return new CourseNotesDetailRequest().setId(videoId);
        } else {
            return new MyClassCourseDetails().setId(videoId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_play;
    }

    private void loadVideoDetail() {

        HttpCancelHelper.createRequestH(PlayVideoActivity.this)
                .api(buildDetailRequest()).request(new HttpCallback<ApiResponse<CourseDetail>>(this) {

            @Override
            public void onFail(Exception e) {
                // Base failure handling runs first, and then the status layout is switched to the
                // error view with a retry handler.
                super.onFail(e);
                // 显示加载错误提示
                PlayVideoActivity.this.showError(this::onRetryClick);

            }

            private void onRetryClick(View view) {
                // Switches back to the loading view before refetching, so the error view is not
                // left on screen while the new request runs.
                PlayVideoActivity.this.showLoading();
                // 重新加载视频详情
                loadVideoDetail();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSucceed(ApiResponse<CourseDetail> response) {
                PlayVideoActivity.this.showComplete();
                // Stored in the field before setupTabs runs, because setupTabs hands this field to
                // every fragment. Fields are read without a null check, so a response with no data
                // would throw here.
                videoDetail = response.getData();

                // 显示视频详情
                tv_name.setText(videoDetail.title);
                // Both timestamps use the same compact month-day pattern and are joined as "有效期:
                // start - end", with start_time first and ent_time second.
                tv_end_time.setText("有效期: " + DateUtils.formatTimestamp(videoDetail.start_time, DateUtils.compactMonthDayFormat) + " - " + DateUtils.formatTimestamp(videoDetail.ent_time, DateUtils.compactMonthDayFormat));
                ImageLoader.loadPathLogo(PlayVideoActivity.this, iv_pic, videoDetail.images);

                // 设置适配器
                setupTabs();
            }
        });
    }

    private void requestPermissions() {
        // The result only produces toasts. Detail loading does not wait for it and does not depend
        // on it.
        XXPermissions.with(getContext())
                .permission("android.permission.CAMERA")
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when some, but not every, requested permission was granted.
                        // Full success shows nothing.
                        if (!all) {
                            toast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the user blocked further prompts, so the message
                        // tells them to grant the permission manually.
                        if (never) {
                            toast("被永久拒绝授权，请手动授予权限");
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });
    }

    @Override
    public void initView() {
        showLoading();
        requestPermissions();
        // Read after requestPermissions has been started but before initData, which builds the
        // request from these values.
        videoId = getIntent().getStringExtra("id");
        fromPage = getIntent().getStringExtra("from");
        setOnClickListener(R.id.tv_down);
    }

    @Override
    public void initData() {
        loadVideoDetail();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * setupTabs 设置标签
     */
    private void setupTabs() {
        // Builds a new adapter each time a detail load succeeds, and it replaces whatever the
        // pager held before.
        tabAdapter = new FragmentPagerAdapter<>(this);

        // 创建页面并设置视频详情
        CourseCatalogFragment2 catalogFragment = CourseCatalogFragment2.newInstance();
        catalogFragment.setCourseDetail(videoDetail);

        CoursePdfFragment pdfFragment = CoursePdfFragment.newInstance();
        pdfFragment.setCourseDetail(videoDetail);

        CourseCommentFragment commentFragment = CourseCommentFragment.newInstance();
        commentFragment.setCourseDetail(videoDetail);

        // 添加页面
        tabAdapter.addFragment(catalogFragment, "目录");
        tabAdapter.addFragment(pdfFragment, "讲义");
        tabAdapter.addFragment(commentFragment, "答疑");

        tabAdapter.setLazyMode(true);

        // Fixed mode lays out all three tabs at once across the bar instead of making them scroll.
        tb_tab.setTabMode(XTabLayout.MODE_FIXED);
        view_pager.setAdapter(tabAdapter);
        // Linked after setAdapter so the tab bar takes its titles, 目录, 讲义 and 答疑, from the
        // adapter's pages.
        tb_tab.setupWithViewPager(view_pager);
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

}
