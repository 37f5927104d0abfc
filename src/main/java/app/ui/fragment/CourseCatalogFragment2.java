/*
 * Shows a course's chapters and lessons, filtered by a horizontal tag strip and a matching tag
 * popup, and opens lesson playback. setCourseDetail must run before the view is built, because
 * initView takes the first group's id as tagId and initData fills both tag lists and the chapter
 * list from that same CourseDetail. Picking a tag in either the strip or the popup selects it in
 * both, and reloads chapters from the server only when its id differs from tagId. Tapping a lesson
 * of an expired course offers renewal; otherwise it opens the video screen, and a result with code
 * 101 stores the returned play position and reports it to the server.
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
import com.zh.liqi.ui.activity.XuKeActivity;
import com.zh.liqi.ui.popup.CourseTagPopup;

import app.aop.SingleClick;
import app.api.AddCourseNotesRequest;
import app.api.GetClasscourseDetails;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.CourseDetail;
import app.ui.adapter.ChoiceTagAdapter2;
import app.ui.adapter.CourseTopAdapter;
import app.ui.dialog.ConfirmDialog;

import androidx.annotation.Nullable;
import butterknife.BindView;
import com.hjq.base.BaseActivity.OnActivityCallback;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.HttpCallback;

public final class CourseCatalogFragment2 extends BaseFragment<BaseActivity> {

    /**
     * Each item is a chapter whose course_hour list holds its lessons; the chapter's isShow flag
     * decides whether it is expanded.
     */
    private CourseTopAdapter chapterAdapter;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;

    // 选择标签
    @BindView(R.id.rv_tag_list)
    public WrapRecyclerView rv_tag_list;
    @BindView(R.id.ll_tag)
    public LinearLayout ll_tag;
    private ChoiceTagAdapter2 tagAdapter;
    private CourseTagPopup tagPopup;
    /**
     * Id of the tag whose chapters are shown. Tag clicks compare against it so that re-picking the
     * current tag does not send a request.
     */
    private String tagId = "";
    private CourseDetail courseDetail;

    /**
     * Reports the play position for the lesson at (position, childPosition), together with the
     * course's category id and id. The indices refer to the chapter adapter's current data, so
     * they must still match when this runs.
     */
    private void submitPlayRecord(int position, int childPosition, long vPosition) {
        showDialog();
        HttpCancelHelper.createRequestH(this).api(new AddCourseNotesRequest()
                .setCategoryId(courseDetail.category_id)
                .setClasscourseId(courseDetail.id)
                .setCourseCategoryId(chapterAdapter.getItem(position).course_hour.get(childPosition).id)
                .setPlaynumber(vPosition)
        ).request(new HttpCallback<ApiResponse<Void>>(this) {
            @Override
            public void onSucceed(ApiResponse<Void> result) {
            }
        });
    }

    private void loadCourseByTag() {
        // Without a detail or with an empty id, no request is made and the chapter list stays as
        // it is.
        if (courseDetail == null) return;
        if (isEmpty(courseDetail.id)) {
            return;
        }
        HttpCancelHelper.createRequestH(this).api(new GetClasscourseDetails()
                .setId(courseDetail.id)
                .setCategoryId(tagId)
        ).request(new HttpCallback<ApiResponse<CourseDetail>>(this) {
            @Override
            @SuppressLint("SetTextI18n")
            public void onSucceed(ApiResponse<CourseDetail> result) {
                CourseDetail detail = result.getData();
                // Expects the response to hold at least one group. Only the response's course list
                // is shown; both tag lists keep their current data and selection.
                detail.group_name.get(0).isSelect = true;
                chapterAdapter.setData(detail.course);
            }
        });
    }

    public static CourseCatalogFragment2 newInstance() {
        return new CourseCatalogFragment2();
    }

    /**
     * Marks the first group as selected, so the detail and its group_name must be non-null and
     * non-empty. Call this before initView and initData.
     */
    public void setCourseDetail(CourseDetail courseDetail) {
        this.courseDetail = courseDetail;
        courseDetail.group_name.get(0).isSelect = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_catalog_play;
    }

    @Override
    public void initData() {
        // The popup's listener uses tagAdapter only when a click arrives, by which point the
        // adapter below has been created.
        tagPopup = new CourseTagPopup(getAttachActivity());
        tagPopup.setItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // The strip and the popup are filled from the same group_name list, so one index
                // selects the same tag in both.
                tagAdapter.selectOnly(position);
                tagPopup.getAdapter().selectOnly(position);
                // For example, with tagId "3", tapping a tag with id "3" only updates the
                // selection and closes the popup; a tag with id "5" sets tagId to "5" and reloads.
                if (! tagId.equals(tagAdapter.getItem(position).id)){
                    tagId=tagAdapter.getItem(position).id;
                    loadCourseByTag();
                }
                tagPopup.dismiss();

            }
        });
        if (courseDetail != null && courseDetail.group_name != null)
            tagPopup.setTagList(courseDetail.group_name);
        // Runs after setTagList, so that the popup's list is built with the tags when they are
        // present.
        tagPopup.initRecyclerView();

        rv_tag_list.setLayoutManager(
                new LinearLayoutManager(getContext(),
                        LinearLayoutManager.HORIZONTAL, false)
        );
        tagAdapter = new ChoiceTagAdapter2(getAttachActivity());
        tagAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Same rule as the popup's listener, except that there is no popup to dismiss
                // here.
                tagAdapter.selectOnly(position);
                tagPopup.getAdapter().selectOnly(position);
                if (! tagId.equals(tagAdapter.getItem(position).id)){
                    tagId=tagAdapter.getItem(position).id;
                    loadCourseByTag();
                }
            }
        });
        rv_tag_list.setAdapter(tagAdapter);
        if (courseDetail != null && courseDetail.group_name != null)
            tagAdapter.setData(courseDetail.group_name);
        chapterAdapter = new CourseTopAdapter(getAttachActivity());
        // Chapters collapse and expand through their isShow flag, which the item click below
        // toggles.
        chapterAdapter.setCollapsible(true);
        chapterAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Flips this chapter between expanded and collapsed, then redraws the whole list.
                chapterAdapter.getItem(position).isShow = ! chapterAdapter.getItem(position).isShow;
                chapterAdapter.notifyDataSetChanged();
            }
        });
        chapterAdapter.setChildClickListener(new CourseTopAdapter.ChildClickListener() {
            // Opens the renewal screen for this course. The dialog below receives it as a method
            // reference, wrapped in CallbackForwarder.
            public void onClick(BaseDialog holder) {
                // 跳转要续课
                Intent intent = new Intent(getAttachActivity(), XuKeActivity.class)
                        .putExtra("id", courseDetail.id);
                startActivity(intent);
            }

            @Override
            public void onChildClick(int position, int childPosition) {
                if (courseDetail == null) return;
                // An expired course never opens the player; it only shows a dialog offering
                // renewal, with confirm and cancel buttons.
                if (courseDetail.is_expire){
                    new ConfirmDialog.DialogBuilder(getActivity())
                            .setMessage("课程已到期,是否要续课？")
                            .setConfirm("续课")
                            .setCancel("取消")
                            .setListener(new CallbackForwarder(this::onClick))
                            .show();
                }else {
                    // Passes the course title, its is_progress flag and the lesson object to the
                    // player.
                    Intent intent = new Intent(getAttachActivity(), AuditionVideoActivity.class)
                            .putExtra("title", courseDetail.title)
                            .putExtra("is_progress", courseDetail.is_progress)
                            .putExtra("bean", chapterAdapter.getItem(position).course_hour.get(childPosition));
                    startActivityForResult(intent, new OnActivityCallback() {
                        @Override
                        public void onActivityResult(int resultCode, @Nullable Intent data) {
                            // Only result code 101 with data counts; other results leave the
                            // lesson unchanged.
                            if (resultCode != 101 || data == null) return;
                            // The indices captured when the lesson was clicked are reused here.
                            // Any exception while updating or reporting is logged rather than
                            // thrown.
                            try {
                                // A missing "position" extra reads as 0, and the same value is
                                // sent to the server on the next line.
                                chapterAdapter.getItem(position).course_hour.get(childPosition).playnumber = data.getLongExtra("position", 0);
                                submitPlayRecord(position, childPosition, data.getLongExtra("position", 0));
                            } catch (Exception ex) {
                                com.hjq.http.EasyLog.print("addHear_error: " + ex.toString());
                            }

                        }
                    });
                }


            }
        });
        rv_list.setAdapter(chapterAdapter);
        // The guard tests group_name, but what it fills is the course list.
        if (courseDetail != null && courseDetail.group_name != null)
            chapterAdapter.setData(courseDetail.course);
    }

    @Override
    public void initView() {
        // Starts on the first group's tag, matching the selection made in setCourseDetail; this
        // needs a non-empty group_name.
        if (courseDetail != null)
            tagId = courseDetail.group_name.get(0).id;
        setOnClickListener(R.id.iv_tag);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.iv_tag) {
            // Opens the tag popup anchored below the tag row.
            tagPopup.showPopupWindow(ll_tag);
        }
    }
}
