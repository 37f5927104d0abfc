/*
 * Lists a course's teachers. initData creates the adapter, attaches it to the list and fills it
 * from courseDetail.teacher when both exist, so setCourseDetail must come first.
 */
package app.ui.fragment;

import android.view.View;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.model.CourseDetail;
import app.ui.adapter.TeaDetailAdapter;
import butterknife.BindView;

public final class CourseTeacherFragment extends BaseFragment<BaseActivity> {

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    //老师信息
    private TeaDetailAdapter teacherAdapter;
    private CourseDetail courseDetail;

    public static CourseTeacherFragment newInstance() {
        return new CourseTeacherFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_teacher;
    }

    public void setCourseDetail(CourseDetail courseDetail) {
        this.courseDetail = courseDetail;
    }

    @Override
    public void initData() {
        teacherAdapter = new TeaDetailAdapter(getAttachActivity());
        rv_list.setAdapter(teacherAdapter);
        // With no detail or no teacher list, the list stays empty.
        if (courseDetail != null && courseDetail.teacher != null)
            teacherAdapter.setData(courseDetail.teacher);
    }

    @Override
    public void initView() {
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        int id = view.getId();
    }
}
