/*
 * Loads one course's details by the "id" extra from the launching Intent, then fills the header
 * views, the tag list, four tab pages and a purchase popup from the response. initView shows the
 * loading state, reads the id and sets up the tag list. initData then starts loadCourseDetail. A
 * successful response is stored in course, which setupTabs, the popup and the click handler all
 * read, so they rely on a load having succeeded first. A failed load shows an error state whose
 * retry starts the request again. The popup's confirm button checks real-name verification, then
 * that a priced package was chosen, before opening SubmitOrderActivity.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.widget.layout.NestedViewPager;
import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;
import com.zh.liqi.ui.popup.CourseBuyPopup;
import com.zh.liqi.widget.StatusLayout;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.http.HttpCancelHelper;
import app.http.ApiResponse;
import app.api.GetClasscourseDetails;
import app.model.CourseDetail;
import app.ui.adapter.HomeTagAdapter;
import app.ui.dialog.ConfirmDialog;
import app.ui.fragment.CourseCatalogFragment;
import app.ui.fragment.CourseContentFragment;
import app.ui.fragment.CoursePlanFragment;
import app.ui.fragment.CourseTeacherFragment;
import app.config.AppConfig;
import app.config.CommonUtils;
import app.config.DateUtils;
import app.config.ImageLoader;

import java.util.List;

/**
 * desc  : 课程详情
 */
public final class CourseDetailActivity extends BaseActivity implements ActivityActions {

    @BindView(R.id.tb_tab)
    public XTabLayout tb_tab;
    @BindView(R.id.view_pager)
    public NestedViewPager view_pager;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_ptzl)
    public TextView tv_ptzl;
    @BindView(R.id.tv_ptfw)
    public TextView tv_ptfw;
    @BindView(R.id.tv_kcbz)
    public TextView tv_kcbz;
    @BindView(R.id.tv_end_time)
    public TextView tv_end_time;
    @BindView(R.id.tv_price)
    public TextView tv_price;
    @BindView(R.id.rv_tag)
    public WrapRecyclerView rv_tag;
    @BindView(R.id.iv_pic)
    public ImageView iv_pic;

    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    private CourseBuyPopup buyPopup;

    /**
     * Filled from the Intent's "id" extra in initView and sent as the request id.
     */
    private String courseId = "";
    /**
     * Replaced on each successful load; the tab fragments, the buy popup and the image preview all
     * read this object.
     */
    private CourseDetail course;
    private FragmentPagerAdapter<BaseFragment<?>> pagerAdapter;
    private HomeTagAdapter adapter;

    /**
     * Requests the course by courseId. On success it fills every header view and then builds the
     * tabs and popup; on failure it shows an error state whose retry calls this method again.
     */
    private void loadCourseDetail() {
        HttpCancelHelper.createRequestH(this)
                .api(new GetClasscourseDetails().setId(courseId))
                .request(new HttpCallback<ApiResponse<CourseDetail>>(this) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSucceed(ApiResponse<CourseDetail> result) {
                        showComplete();
                        course = result.getData();
                        tv_name.setText(course.title);
                        tv_ptzl.setText(course.mixed_material_item);
                        tv_ptfw.setText(course.supporting_services);
                        tv_kcbz.setText(course.curriculum_guarantee);
                        // Shows the valid period from start_time to ent_time, both formatted with
                        // the same compact month-day pattern and joined by " - ".
                        tv_end_time.setText("有效期: " + DateUtils.formatTimestamp(course.start_time, DateUtils.compactMonthDayFormat) + " - " + DateUtils.formatTimestamp(course.ent_time, DateUtils.compactMonthDayFormat));
                        // Only the first group's money is shown; when group_name is empty,
                        // tv_price keeps whatever the layout gave it.
                        if (course.group_name.size() > 0) {
                            // Concatenating with an empty string turns money into text, so setText
                            // receives a CharSequence.
                            tv_price.setText("" + course.group_name.get(0).money);
                        }
                        ImageLoader.loadPathLogo(CourseDetailActivity.this, iv_pic, course.images);
                        // The label string is split into a list, and each entry becomes one tag in
                        // the wrapping flex list.
                        adapter.setData(CommonUtils.splitToList(course.label));
                        // Must run after course is assigned, because every fragment and the popup
                        // are bound to it.
                        setupTabs();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The retry puts the loading state back before the same request runs
                        // again.
                        showError(view -> {
                            showLoading();
                            loadCourseDetail();
                        });
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    public void initView() {
        // The loading state stays until loadCourseDetail either succeeds or fails.
        showLoading();
        courseId = getIntent().getStringExtra("id");
        // Routes taps on the buy button and the cover image to onClick below.
        setOnClickListener(R.id.btn_ok, R.id.iv_pic);
        // Tags flow left to right and wrap onto new rows when a row is full.
        FlexboxLayoutManager fm = new FlexboxLayoutManager(getContext());
        fm.setFlexDirection(FlexDirection.ROW);
        fm.setFlexWrap(FlexWrap.WRAP);
        fm.setJustifyContent(JustifyContent.FLEX_START);
        rv_tag.setLayoutManager(fm);
        adapter = new HomeTagAdapter(this);
        rv_tag.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadCourseDetail();
    }


    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * 申请权限
     */
    private void requestPermissions() {
        // Asks for camera and external-storage management permissions and reports the outcome only
        // through toasts.
        XXPermissions.with(getContext())
                .permission("android.permission.CAMERA")
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean all) {
                        // When the flag is true the toast says the permissions were refused for
                        // good and must be granted by hand; otherwise it reports a plain failure.
                        if (all) {
                            toast("被永久拒绝授权，请手动授予权限");
                        } else {
                            toast("获取权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A false flag means only some of the requested permissions were granted.
                        if (!all) {
                            toast("获取权限成功，部分权限未正常授予");
                        }
                    }
                });
    }

    /**
     * Gives each of the four fragments the same course. The addFragment calls, not the creation
     * order, set the tab order: outline, services, teacher, plan. This method also creates the buy
     * popup that btn_ok opens.
     */
    private void setupTabs() {
        pagerAdapter = new FragmentPagerAdapter<>(this);
        CourseContentFragment contentFragment = CourseContentFragment.newInstance();
        contentFragment.setCourseDetail(course);
        CourseCatalogFragment catalogFragment = CourseCatalogFragment.newInstance();
        catalogFragment.setCatalog(course);
        CourseTeacherFragment teacherFragment = CourseTeacherFragment.newInstance();
        teacherFragment.setCourseDetail(course);
        CoursePlanFragment courseFragment = CoursePlanFragment.newInstance();
        courseFragment.setCourseDetail(course);
        pagerAdapter.addFragment(catalogFragment, "课程大纲");
        pagerAdapter.addFragment(contentFragment, "课程服务");
        pagerAdapter.addFragment(teacherFragment, "教师介绍");
        pagerAdapter.addFragment(courseFragment, "课程计划");
        pagerAdapter.setLazyMode(true);
        tb_tab.setTabMode(XTabLayout.MODE_FIXED);
        view_pager.setAdapter(pagerAdapter);
        // Called after setAdapter so the tabs take their titles from the adapter's pages.
        tb_tab.setupWithViewPager(view_pager);

        buyPopup = new CourseBuyPopup(getContext());
        buyPopup.bindData(course);
        buyPopup.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the real-name switch is on and no card id is stored, a dialog offers
                // RealNmeActivity, and the method returns without starting an order.
                if (AppConfig.getInstance().isRealnameSwitch() && !AppConfig.getInstance().hasCardId()) {
                    // 未实名认证时先引导去认证
                    new ConfirmDialog.DialogBuilder(getActivity())
                            .setTitle("温馨提示")
                            .setMessage("依据相关政策，您需要进行实名认证")
                            .setConfirm("去认证")
                            .setCancel("取消")
                            .setListener(dialog -> startActivity(RealNmeActivity.class))
                            .show();
                    return;
                }
                // At least one of the two prices must be above zero. The "type" extra is true only
                // when the quanke price is above zero: tag 99 with quanke 0 gives false, tag 0
                // with quanke 199 gives true, and both 0 shows the toast.
                if (buyPopup.getTagPrice() > 0 || buyPopup.getQuankePrice() > 0) {
                    boolean has = buyPopup.getQuankePrice() > 0;
                    startActivity(new Intent(getContext(), SubmitOrderActivity.class).putExtra("bean", course).putExtra("type", has));
                    buyPopup.dismiss();
                } else {
                    toast("请至少选择一个套餐");
                }
            }
        });
    }


    @Override
    @SingleClick
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Opens the popup that setupTabs created and bound to course.
                buyPopup.showPopupWindow();
                break;
            case R.id.iv_pic:
                // Previews only when the image path is non-empty; the full URL is the CDN prefix
                // joined directly to course.images.
                if (!isEmpty(course.images)) {
                    ImagePreviewActivity.start(getContext(), AppConfig.getInstance().getCdnUrl() + course.images);
                }
                break;
        }
    }

    /**
     * Receives the confirm of a dialog opened on this screen.
     */
    public interface Listener {

        void onDialogConfirm(com.hjq.base.BaseDialog dialog);
    }
}
