/*
 * Displays a paged list fetched with a Copy request, with pull-to-refresh and load-more driving
 * further requests. initView shows the loading state, registers this activity for refresh and
 * load-more, and attaches a CopyAdapter to the list, then initData asks for the first page. The
 * page field ties these steps together: the refresh and load-more handlers set it before loadData,
 * and the request callbacks read it to choose between replacing and appending data and to pick
 * which indicator to stop. A first page that is empty or fails swaps in an empty or error view,
 * and clicking that view reloads.
 */
package app.ui.callback;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import app.api.Copy;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.NamedPage;
import app.ui.adapter.CopyAdapter;

import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.ui.dialog.ConfirmDialog;

public final class CopyListActivity extends BaseActivity implements ActivityActions,
        OnRefreshLoadMoreListener {

    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;

    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;

    private CopyAdapter mAdapter;
    /**
     * Page number of the request last sent, starting at 1; onRefresh resets it, onLoadMore raises
     * it before loadData, and the callbacks compare it with 1 to choose between replacing and
     * appending.
     */
    private int page = 1;

    private void showLogoutDialog() {
        new ConfirmDialog.DialogBuilder(getContext())
                .setMessage("确定退出登录？")
                .setConfirm("确定")
                .setCancel("取消")
                .setListener(LogoutConfirmListener.INSTANCE)
                .show();
    }

    private void loadData() {
        Copy request = new Copy();
        request.setPage(page);
        HttpCancelHelper.createRequestH(this)
                .api(request)
                .request(new HttpCallback<ApiResponse<NamedPage>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<NamedPage> result) {
                        // Ends the refresh when page is 1 and the load-more otherwise; hideLoading
                        // then clears the status view left by initView or by a retry.
                        finishRefreshLayout();
                        hideLoading();
                        if (page == 1) {
                            // Only page 1 checks total: a positive total replaces the adapter's
                            // list and zero shows the empty view, while later pages append without
                            // this check.
                            if (result.getData().total > 0) {
                                mAdapter.setData(result.getData().data);
                            } else {
                                // Retry leaves page at 1, so the reload replaces the list again.
                                showEmpty(view -> {
                                    showLoading();
                                    loadData();
                                });
                            }
                        } else {
                            mAdapter.addData(result.getData().data);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Must run before the rollback below: if page 2 fails and is decremented
                        // first, page reads 1 and the refresh indicator is ended instead of the
                        // load-more one.
                        finishLoadMoreLayout();
                        // A failed later page ends the layout state and is asked for again on the
                        // next load-more. The list and status view are left as they are.
                        if (page == 1) {
                            // Only a failed first page switches to the error view, and clicking it
                            // shows loading and requests page 1 again.
                            showError(view -> {
                                showLoading();
                                loadData();
                            });
                        }
                        if (page > 1) {
                            // For example, a failed page 3 drops back to 2, so the next onLoadMore
                            // requests 3 again.
                            page--;
                        }
                    }
                });
    }

    private void logout() {
        showDialog();
        Copy request = new Copy();
        HttpCancelHelper.createRequestH(this)
                .api(request)
                .request(new HttpCallback<ApiResponse<Void>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<Void> result) {
                    }
                });
    }

    public static void confirmLogout(BaseDialog dialog) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_copy;
    }

    @Override
    public void initView() {
        showLoading();
        setOnClickListener(R.id.tv_text);
        mRefreshLayout .setOnRefreshLoadMoreListener(this);

        mAdapter = new CopyAdapter(this);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

            }
        });
        rv_list.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    @SingleClick
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * 请求成功后结束刷新或加载
     */
    private void finishRefreshLayout() {
        if (mRefreshLayout != null) {
            // Page 1 means the first load or a pull-to-refresh, and any higher page came from
            // load-more.
            if (page == 1) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * 请求失败后结束刷新或加载
     */
    private void finishLoadMoreLayout() {
        if (mRefreshLayout != null) {
            if (page == 1) {
                // Passing false ends the refresh or load-more as failed rather than successful.
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMore(false);
            }
        }
    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Back to 1 so that the success path replaces the list instead of appending to it.
        page = 1;
        loadData();
    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request so it carries the next page; onFail lowers it again.
        page++;
        loadData();
    }
}
