/*
 * Lists a course's handouts and opens a tapped one in PdfActivity. initView creates the adapter
 * and initData fills it from courseDetail.handout, so initView must run first and setCourseDetail
 * before both. An empty-data hint replaces the list when there is nothing to show.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.PdfActivity;

import app.aop.SingleClick;
import app.api.Copy;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.CourseDetail;
import app.ui.adapter.TipAdapter;
import butterknife.BindView;
import com.hjq.base.BaseAdapter;
import com.hjq.http.listener.HttpCallback;

public final class CourseHandoutFragment extends BaseFragment<BaseActivity> {

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.tv_no_data)
    public TextView tv_no_data;
    private TipAdapter handoutAdapter;
    private CourseDetail courseDetail;

    private void refreshCourseInfo(){
        showDialog();
        HttpCancelHelper.createRequestH(this).api(new Copy()).request(new HttpCallback<ApiResponse<Void>>(this) {
            @Override
            public void onSucceed(ApiResponse<Void> result) {
            }
        });
    }

    public static CourseHandoutFragment newInstance() {
        return new CourseHandoutFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_jiangyi;
    }

    public void setCourseDetail(CourseDetail courseDetail) {
        this.courseDetail = courseDetail;
    }

    @Override
    public void initData() {
        // The hint shows when there is no detail, no handout list or an empty one; otherwise the
        // handouts fill the adapter and the hint is hidden.
        if (courseDetail != null && courseDetail.handout != null && courseDetail.handout.size() > 0) {
            handoutAdapter.setData(courseDetail.handout);
            tv_no_data.setVisibility(View.GONE);
        }else  tv_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        handoutAdapter = new TipAdapter(getAttachActivity());
        handoutAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Passes the tapped handout's file and an empty name to the PDF screen.
                startActivity(new Intent(getContext(), PdfActivity.class)
                        .putExtra("file", handoutAdapter.getItem(position).file)
                        .putExtra("name", ""));
            }
        });
        rv_list.setAdapter(handoutAdapter);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        int id = view.getId();
    }
}
