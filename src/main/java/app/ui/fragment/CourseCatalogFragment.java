/*
 * Shows one course's catalog: a horizontal tag strip, a popup listing the same tags, and a list of
 * chapters that expand to their lessons. setCatalog has to supply the CourseDetail before initView
 * and initData read it. Clicking a tag in either the strip or the popup selects it in both and,
 * when its id differs from selectedTagId, refetches the catalog for that tag and replaces only the
 * chapters. Free lessons open AuditionVideoActivity.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.AuditionVideoActivity;
import com.zh.liqi.ui.popup.CourseTagPopup;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.GetClasscourseDetails;
import app.model.CourseDetail;
import app.ui.adapter.ChoiceTagAdapter2;
import app.ui.adapter.CourseTopAdapter;
import butterknife.BindView;
import com.hjq.http.listener.HttpCallback;

/**
 * desc   : 课程目录界面
 */
public final class CourseCatalogFragment extends BaseFragment<BaseActivity> {

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.ll_tag)
    public LinearLayout ll_tag;
    @BindView(R.id.rv_tag_list)
    public WrapRecyclerView rv_tag_list;


    private CourseTopAdapter courseAdapter;
    private ChoiceTagAdapter2 tagAdapter;

    private CourseTagPopup tagPopup;//课程目录部分标签进行弹窗
    private CourseDetail catalog;//课程

    /**
     * Stays empty until initView copies the first tag's id; the click handlers compare against it
     * to skip a refetch when the current tag is tapped again.
     */
    private String selectedTagId = "";//选择的标签 id

    /**
     * 创建 CourseCatalogFragment 实例
     */
    public static CourseCatalogFragment newInstance() {
        return new CourseCatalogFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_catalog;
    }

    @Override
    public void initView() {

        // Starts on the first tag, matching the tag that setCatalog marked as selected.
        if (catalog != null) {
            //默认标签id
            selectedTagId = catalog.group_name.get(0).id;
        }

        setOnClickListener(R.id.iv_tag);//为标签按钮设置点击事件
    }

    @Override
    public void initData() {
        // Any exception in this setup is caught and ignored, so the steps after the throwing one
        // are skipped; with catalog null, the catalog.course check is where it throws, after both
        // adapters are attached.
        try {
            //标签二级弹窗
            tagPopup = new CourseTagPopup(getAttachActivity());
            tagPopup.setItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
                //选择标签 进行请求
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

                    // The strip and the popup were both filled from catalog.group_name, so one
                    // position names the same tag in each; the strip adapter's item supplies the
                    // id.
                    tagAdapter.selectOnly(position);//多选互斥
                    tagPopup.getAdapter().selectOnly(position);//多选互斥

                    // Example: with selectedTagId "5", tapping a tag whose id is "5" only updates
                    // the selection, while id "7" stores "7" and calls reloadCourses.
                    if (!selectedTagId.equals(tagAdapter.getItem(position).id)) {
                        selectedTagId = tagAdapter.getItem(position).id;
                        reloadCourses();
                    }
                    // The popup closes whether or not a refetch started.
                    tagPopup.dismiss();
                }
            });
            //标签一级弹窗
            if (catalog != null && catalog.group_name != null) {
                tagPopup.setTagList(catalog.group_name);
            }
            tagPopup.initRecyclerView();

            rv_tag_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));//一页多个
            tagAdapter = new ChoiceTagAdapter2(getAttachActivity());
            tagAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    tagAdapter.selectOnly(position);//多选互斥
                    tagPopup.getAdapter().selectOnly(position);//多选互斥

                    if (!selectedTagId.equals(tagAdapter.getItem(position).id)) {
                        selectedTagId = tagAdapter.getItem(position).id;
                        reloadCourses();
                    }
                }
            });

            rv_tag_list.setAdapter(tagAdapter);
            if (catalog != null && catalog.group_name != null)
                tagAdapter.setData(catalog.group_name);

            //课程目录
            courseAdapter = new CourseTopAdapter(getAttachActivity());
            courseAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // 设置成集合中的相反状态
                    courseAdapter.getItem(position).isShow = !courseAdapter.getItem(position).isShow;
                    // Flipping isShow and then redrawing the whole list shows or hides that
                    // chapter's lessons.
                    courseAdapter.notifyDataSetChanged();
                }
            });
            courseAdapter.setChildClickListener(new CourseTopAdapter.ChildClickListener() {
                @Override
                public void onChildClick(int groupPosition, int childPosition) {
                    // Only lessons whose is_charge_switch is "0" open; any other value does
                    // nothing. The lesson is flagged isUrlVideo before it is passed as the "bean"
                    // extra along with the course title and is_progress.
                    if (courseAdapter.getItem(groupPosition).course_hour.get(childPosition).is_charge_switch.equals("0")) {
                        courseAdapter.getItem(groupPosition).course_hour.get(childPosition).isUrlVideo = true;

                        startActivity(new Intent(getAttachActivity(), AuditionVideoActivity.class)
                                .putExtra("title", catalog.title)
                                .putExtra("is_progress", catalog.is_progress)
                                .putExtra("bean", courseAdapter.getItem(groupPosition).course_hour.get(childPosition))
                        );
                    }
                }
            });
            rv_list.setAdapter(courseAdapter);

            if (catalog.course != null)
                courseAdapter.setData(catalog.course);
        }catch (Exception e){

        }
    }

    /**
     * 设置课程目录
     */
    public void setCatalog(CourseDetail catalog) {
        // Keeps the given object and marks its first tag selected, so group_name must hold at
        // least one entry.
        this.catalog = catalog;
        //默认第一个标签
        this.catalog.group_name.get(0).isSelect = true;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_tag) {
            // Shows the popup anchored to ll_tag; tagPopup exists only after initData has run.
            tagPopup.showPopupWindow(ll_tag);
        }
    }

    /**
     * 根据课程标签查询 显示课程目录
     */
    private void reloadCourses() {
        //获取课程目录  根据条件
        if (catalog == null || isEmpty(catalog.id))//课程 id
            return;
        // Reached only with a catalog and a non-empty id; requests that course's chapters filtered
        // by selectedTagId.
        HttpCancelHelper.createRequestH(this).api(new GetClasscourseDetails().setId(catalog.id).setCategoryId(selectedTagId)).request(new HttpCallback<ApiResponse<CourseDetail>>(this) {
            @Override
            @SuppressLint("SetTextI18n")
            public void onSucceed(ApiResponse<CourseDetail> result) {
                // This local shadows the field, so the stored catalog and both tag lists stay as
                // they were; only the chapter list is replaced with the filtered chapters.
                CourseDetail catalog = result.getData();
                catalog.group_name.get(0).isSelect = true;//默认选择第一个分类
                courseAdapter.setData(catalog.course);//设置章节
            }
        });
    }

}
