package app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.zh.liqi.R;

import app.aop.SingleClick;
import app.api.Copy;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.CourseDetail;
import app.model.NamedPage;
import c.h0;
import e.l.d.m.a_2;
import e.l.d.o.h_2;

/**
 * Shows the course's plan text, read once in initData; setCourseDetail must be called before that.
 */
public final class CoursePlanFragment extends BaseFragment<BaseActivity> {

    @h0(R.id.tv_text)
    public TextView tv_text;
    private CourseDetail courseDetail;

    public static CoursePlanFragment newInstance() {
        return new CoursePlanFragment();
    }

    @Override
    public int o() {
        return R.layout.fragment_course_plan;
    }

    /**
     * The reply is not used; the shown text comes only from courseDetail.
     */
    public void loadPlan() {
        ((h_2) HttpCancelHelper.with(this).a(new Copy())).l(new a_2<ApiResponse<NamedPage>>(this) {
            @Override
            public void F(ApiResponse<NamedPage> result) {
            }
        });
    }

    public void setCourseDetail(CourseDetail courseDetail) {
        this.courseDetail = courseDetail;
    }

    @Override
    public void initData() {
        // With no course or no plan text, tv_text keeps its layout text.
        if (courseDetail != null && !K0(courseDetail.plan_content))
            e.z.b.g_2.i(courseDetail.plan_content).q(tv_text);

    }

    @Override
    public void initView() {
        w0(R.id.tv_text);
        // Runs with the context each time the view is built; onDestroyView makes the matching call
        // with this fragment.
        e.z.b.g_2.q(g());
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        e.z.b.g_2.h(this);
    }
}
