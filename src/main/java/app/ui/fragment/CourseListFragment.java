/*
 * Shows a paged course list for the current category, with pull-to-refresh and load-more, and the
 * category name above it. page is shared: onRefresh and a refresh ActionState event reset it to 1,
 * onLoadMore adds one, and fetchCourses sends it together with getCategoryId(). Page 1 replaces
 * the list or shows an empty view, and later pages append. A failed later page is rolled back so
 * the same page is asked for again. Tapping the category name opens CategoryActivity.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.CategoryActivity;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.widget.StatusLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseFragment;
import app.config.AppConfig;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.GetClasscourseList;
import app.model.ActionState;
import app.model.CoursePage;
import app.ui.adapter.CourseAdapter;
import butterknife.BindView;
import com.hjq.http.listener.HttpCallback;

/**
 * desc   :课程列表界面
 */
public final class CourseListFragment extends BaseFragment<HomeActivity> implements ActivityActions,
        OnRefreshLoadMoreListener {

    @BindView(R.id.tv_category)
    public TextView tv_category;

    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;

    private CourseAdapter adapter;
    private int page = 1;

    /**
     * 创建 CourseListFragment 实例
     */
    public static CourseListFragment newInstance() {
        return new CourseListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kecheng;
    }

    @Override
    public void initView() {
        // Registers with EventBus so that onMessageEvent receives category changes.
        registerEventBus();
        showLoading();

        tv_category.setText(AppConfig.getInstance().getCategoryFinalName());
        setOnClickListener(R.id.tv_category);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter=new CourseAdapter(getAttachActivity());
        rv_list.setAdapter(adapter);
    }


    @Override
    public void initData() {
        fetchCourses();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }


    /**
     * Failure path: page 1 ends the refresh as failed, and later pages end load-more as failed,
     * which leaves load-more available for another try.
     */
    private void stopLoading() {
        if ((mRefreshLayout != null)) {
            if (page == 1) {
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMore(false);
            }
        }
    }

    /**
     * Success path, picked by page in the same way as stopLoading.
     */
    private void stopRefreshing() {
        if (mRefreshLayout != null) {
            if (page == 1) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        fetchCourses();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        fetchCourses();
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    // 接收分类更改事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionState actionState) {
        // Only refresh events act: the list restarts at page 1 for the new category and the label
        // is rewritten from AppConfig; no loading view is shown first.
        if (actionState.isRefresh()){
            page = 1;
            fetchCourses();
            tv_category.setText(AppConfig.getInstance().getCategoryFinalName());
        }

    }


    /**
     * 请求接口 获取课程列表
     */
    private void fetchCourses() {
            HttpCancelHelper.createRequestH(this).api(new GetClasscourseList().setCategoryId(getCategoryId()).setPage(page)).request(new HttpCallback<ApiResponse<CoursePage>>(this) {

                @Override
                public void onSucceed(ApiResponse<CoursePage> result) {
                    stopRefreshing();
                    showComplete();

                    if (page == 1) {
                        // On page 1 a total of 0 shows the empty view, whose retry reloads page 1;
                        // otherwise the list is replaced.
                        if (result.getData().total > 0)
                            adapter.setData(result.getData().data);
                        else {
                            showEmpty(view -> {
                                showLoading();
                                fetchCourses();
                            });
                        }
                    } else {
                        // Later pages are appended as returned.
                        adapter.addData(result.getData().data);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    stopLoading();
                    // Only a first-page failure replaces the list with the error view.
                    if (page == 1) {
                        showError(view -> {
                            showLoading();
                            fetchCourses();
                        });
                    }
                    // Undoes the increment from onLoadMore: a failed page 3 leaves page at 2, so
                    // the next load-more asks for 3 again. Page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                }
            });
        }

    @Override
    @SingleClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_category:
                startActivity(CategoryActivity.class);//跳转商品分类选择界面
                break;
        }
    }


}
