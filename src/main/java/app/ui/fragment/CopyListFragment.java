/*
 * Loads a paged list from the Copy request into CopyAdapter, with pull-to-refresh and load-more.
 * The page field is shared by every path: onRefresh sets it to 1, onLoadMore adds one, and
 * fetchList sends whatever it holds. On success page 1 replaces the list or shows an empty view,
 * and later pages append; on failure only page 1 swaps to an error view. Both the empty and error
 * views retry by calling fetchList again.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.Copy;
import app.model.NamedPage;
import app.ui.adapter.CopyAdapter;
import butterknife.BindView;
import com.hjq.http.listener.HttpCallback;

/**
 * desc   : 抄单员说明
 */
public final class CopyListFragment extends BaseFragment<BaseActivity> implements ActivityActions,
        OnRefreshLoadMoreListener {

    /**
     * ButterKnife injects these views by id, which needs the fields to be non-private.
     */
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;

    @BindView(R.id.tv_text)
    public TextView tv_text;
    private CopyAdapter listAdapter;

    /**
     * 1-based number of the page last requested; it also tells the stop helpers whether to end a
     * refresh or a load-more.
     */
    private int page = 1;

    /**
     * 创建 CopyListFragment 实例
     */
    public static CopyListFragment newInstance() {
        return new CopyListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.copy_fragment;
    }

    @Override
    public void initView() {
        showLoading();
        setOnClickListener(R.id.tv_text);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        listAdapter = new CopyAdapter(getAttachActivity());
        listAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            }
        });
        rv_list.setAdapter(listAdapter);
    }

    @Override
    public void initData() {
        fetchList();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Failure path: on page 1 the refresh ends as failed, while a failed later page ends load-more
     * with the no-more-data state. page is left at the failed number.
     */
    private void stopLoading() {
        if ((mRefreshLayout != null)) {
            if (page == 1) {
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * Success path, chosen by page in the same way as stopLoading.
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
        // Back to the first page so the response replaces the list instead of being appended to
        // it.
        page = 1;
        fetchList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advanced before fetching, so fetchList reads the new value, e.g. 2 after the first page.
        page++;
        fetchList();
    }

    // region [acquire data]
    private void fetchHeader() {
        showDialog();

        HttpCancelHelper.createRequestH(this).api(new Copy()).request(new HttpCallback<ApiResponse<Void>>(this) {
            @Override
            public void onSucceed(ApiResponse<Void> result) {

            }
        });
    }

    private void fetchList() {
        HttpCancelHelper.createRequestH(this).api(new Copy().setPage(page)).request(new HttpCallback<ApiResponse<NamedPage>>(this) {

            @Override
            public void onSucceed(ApiResponse<NamedPage> result) {
                stopRefreshing();
                showComplete();

                if (page == 1) {
                    // A total of 0 on page 1 shows the empty view; its retry click reloads page 1,
                    // since page is still 1.
                    if (result.getData().total > 0)
                        listAdapter.setData(result.getData().data);
                    else {
                        showEmpty(view -> {
                            showLoading();
                            fetchList();
                        });
                    }
                } else {
                    // Later pages are appended as returned, without a total check.
                    listAdapter.addData(result.getData().data);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                stopLoading();

                // Only a failed first page replaces the content with the error view; a failed
                // later page keeps the rows already shown.
                if (page == 1) {
                    // 显示错误页
                    showError(view -> {
                        showLoading();
                        fetchList();
                    });
                }
            }
        });
    }
    // endregion

    @Override
    @SingleClick
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
