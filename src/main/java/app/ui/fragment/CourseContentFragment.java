/*
 * Renders the course's content field as rich text into a single TextView. setCourseDetail must
 * come before initData, which renders only when the detail exists and its content is non-empty.
 * initView sets the RichText cache directory before rendering, and onDestroyView clears RichText
 * for this fragment.
 */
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
import butterknife.BindView;
import com.hjq.http.listener.HttpCallback;

public final class CourseContentFragment extends BaseFragment<BaseActivity> {

    @BindView(R.id.tv_text)
    public TextView tv_text;
    private CourseDetail courseDetail;

    public static CourseContentFragment newInstance() {
        return new CourseContentFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_content;
    }

    public void loadContent() {
        HttpCancelHelper.createRequestH(this).api(new Copy()).request(new HttpCallback<ApiResponse<NamedPage>>(this) {
            @Override
            public void onSucceed(ApiResponse<NamedPage> result) {
            }
        });
    }

    public void setCourseDetail(CourseDetail courseDetail) {
        this.courseDetail = courseDetail;
    }

    @Override
    public void initData() {
        // With no detail or empty content, the TextView keeps its layout text.
        if (courseDetail != null && !isEmpty(courseDetail.content))
            com.zzhoujay.richtext.RichText.from(courseDetail.content).into(tv_text);
    }

    @Override
    public void initView() {
        setOnClickListener(R.id.tv_text);
        com.zzhoujay.richtext.RichText.initCacheDir(getAttachActivity());
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the cache setup in initView, clearing the rich-text work bound to this
        // fragment when its view goes away.
        com.zzhoujay.richtext.RichText.clear(this);
    }
}
