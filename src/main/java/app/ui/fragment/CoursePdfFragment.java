/*
 * Shows a course's handout chapters grouped by tag. The user can switch tag from a horizontal tag
 * strip or from a popup, and can open a handout file in PdfActivity. The CourseDetail passed to
 * setCourseDetail fills both tag lists and the first chapter list. Choosing a different tag stores
 * its id in selectedTagId and refetches the course with that category, which replaces only the
 * chapter list. The strip and the popup stay on the same selected position because selectOnly is
 * called on each adapter.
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
import com.zh.liqi.ui.activity.PdfActivity;
import com.zh.liqi.ui.popup.CourseTagPopup;

import app.aop.SingleClick;
import app.api.GetClasscourseDetails;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.http.HttpCancelHelper;
import app.http.ApiResponse;
import app.model.CourseDetail;
import app.ui.adapter.ChoiceTagAdapter2;
import app.ui.adapter.CourseTopAdapter;
import butterknife.BindView;
import com.hjq.base.BaseAdapter;
import com.hjq.http.listener.HttpCallback;

public final class CoursePdfFragment extends BaseFragment<BaseActivity> {


    @BindView(R.id.ll_tag)
    public LinearLayout ll_tag;
    @BindView(R.id.rv_tag_list)
    public WrapRecyclerView rv_tag_list;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;

    private CourseTopAdapter chapterAdapter;

    private CourseTagPopup tagPopup;
    private ChoiceTagAdapter2 tagAdapter;
    /**
     * Id of the tag whose chapters are shown; a clicked tag's id is compared with it, so clicking
     * the current tag does not refetch.
     */
    private String selectedTagId = "";
    private CourseDetail courseDetail;

    public static CoursePdfFragment newInstance() {
        return new CoursePdfFragment();
    }

    /**
     * initView and initData read courseDetail, so this must be called before they run. It also
     * marks the first group as selected, so group_name must hold at least one entry or get(0)
     * throws.
     */
    public void setCourseDetail(CourseDetail courseDetail) {
        this.courseDetail = courseDetail;
        this.courseDetail.group_name.get(0).isSelect=true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_pdf;
    }

    @Override
    public void initView() {
        if (courseDetail != null){
            // Matches the group marked selected in setCourseDetail, so the first tag is the
            // starting filter.
            selectedTagId=courseDetail.group_name.get(0).id;
        }
        setOnClickListener(R.id.iv_tag);
    }

    @Override
    public void initData() {
        tagPopup = new CourseTagPopup(getAttachActivity());
        // Popup clicks look the tag up in tagAdapter, not in the popup's own adapter, so the popup
        // and the strip must list the same groups in the same order; both are given
        // courseDetail.group_name below.
        tagPopup.setItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                tagAdapter.selectOnly(position);
                tagPopup.getAdapter().selectOnly(position);
                // A reload happens only when the clicked id differs from the current one; the
                // popup is dismissed either way.
                if (!selectedTagId.equals(tagAdapter.getItem(position).id)) {
                    selectedTagId = tagAdapter.getItem(position).id;
                    loadCourses();
                }
                tagPopup.dismiss();
            }
        });
        if (courseDetail != null && courseDetail.group_name != null)
           tagPopup.setTagList(courseDetail.group_name);
        tagPopup.initRecyclerView();
        rv_tag_list.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        tagAdapter=new ChoiceTagAdapter2(getAttachActivity());
        tagAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Same selection and reload steps as the popup listener, but there is no popup to
                // dismiss.
                tagAdapter.selectOnly(position);
                tagPopup.getAdapter().selectOnly(position);
                if (!selectedTagId.equals(tagAdapter.getItem(position).id)) {
                    selectedTagId = tagAdapter.getItem(position).id;
                    loadCourses();
                }
            }
        });
        rv_tag_list.setAdapter(tagAdapter);
        if (courseDetail != null && courseDetail.group_name != null)
            tagAdapter.setData(courseDetail.group_name);

        chapterAdapter=new CourseTopAdapter(getAttachActivity());
        // Chapters can expand and collapse: the item click below flips a chapter's isShow flag and
        // redraws the whole list.
        chapterAdapter.setCollapsible(true);
        chapterAdapter.setSelectable(true);

        chapterAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                chapterAdapter.getItem(position).isShow=!chapterAdapter.getItem(position).isShow;
                chapterAdapter.notifyDataSetChanged();
            }
        });
        chapterAdapter.setChildClickListener(new CourseTopAdapter.ChildClickListener() {
            @Override
            public void onChildClick(int groupPosition, int childPosition) {
                if (courseDetail != null){
                   // groupPosition picks the chapter and childPosition the handout inside it. The
                   // handout's file is passed as "file", with an empty "name".
                   startActivity(new Intent(getContext(),PdfActivity.class).putExtra("file",chapterAdapter.getItem(groupPosition).handout.get(childPosition).file).putExtra("name",""));
                }
            }
        });
        rv_list.setAdapter(chapterAdapter);
        // The chapter list is filled only when group_name is also present, the same condition used
        // for the two tag lists.
        if (courseDetail != null && courseDetail.group_name != null)
            chapterAdapter.setData(courseDetail.course);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_tag) {
            // The popup is anchored to the tag row layout.
            tagPopup.showPopupWindow(ll_tag);
        }
    }

    private void loadCourses(){
        // Skips the request when there is no course or its id is empty.
        if (courseDetail != null && !isEmpty(courseDetail.id)){
            // The request carries the course id and the chosen tag as category id. A result
            // replaces only chapterAdapter's data; both tag adapters keep their current state.
            HttpCancelHelper.createRequestH(this).api(new GetClasscourseDetails().setId(courseDetail.id).setCategoryId(selectedTagId)).request(new HttpCallback<ApiResponse<CourseDetail>>(this) {
                @SuppressLint("SetTextI18n")
                @Override
                public void onSucceed(ApiResponse<CourseDetail> response) {
                    CourseDetail detail=response.getData();
                    // Marks the first group of the fetched detail as selected, as setCourseDetail
                    // does; this detail object is not passed to the tag adapters.
                    detail.group_name.get(0).isSelect=true;
                    chapterAdapter.setData(detail.course);
                }
            });
        }
    }
}
