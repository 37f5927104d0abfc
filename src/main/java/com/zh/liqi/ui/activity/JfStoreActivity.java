package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.b.j0;

import c.h0;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import e.l.b.e_2;
import e.l.d.m.a_2;
import e.t.a.a.b.a.f_2;
import e.t.a.a.b.d.h_2;
import project.app.core.action.ActivityActions;
import project.app.core.aop.SingleClick;
import project.app.core.base.BaseActivity;
import app.api.Copy;
import app.api.ExpressListRequest;
import app.model.NamedPage;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.ui.adapter.CopyAdapter;
import project.app.core.ui.dialog.ConfirmDialog;

/**
 * Paged list with pull-to-refresh and load-more. page tracks which page the last request was for.
 */
public final class JfStoreActivity extends BaseActivity implements ActivityActions, h_2 {

    @h0(R.id.hl_hint)
    public StatusLayout mStatusLayout;

    @h0(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;

    @h0(R.id.rv_list)
    public WrapRecyclerView rv_list;

    private CopyAdapter adapter;

    private int page = 1;

    @Override
    public int Q0() {
        return R.layout.activity_jfsc;
    }

    @Override
    public void initView() {
        showLoading();
        mRefreshLayout.s0(this);
        adapter = new CopyAdapter(this);
        adapter.z(new e_2.c_2() {
            @Override
            public void x(RecyclerView recyclerView, View itemView, int position) {
            }
        });
        rv_list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadStoreList();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * 显示退出登录对话框
     */
    private void showLogoutDialog() {
        // Confirm dialog whose result goes to the static onLogoutDialog.
        new ConfirmDialog.DialogBuilder(C0())
                .setMessage("确定退出登录？")
                .setConfirm("确定")
                .setCancel("取消")
                .setListener(JfStoreActivity::onLogoutDialog)
                .e0();
    }

    private void requestLogout() {
        m1();
        HttpCancelHelper.with(this).a(new Copy())
                .l(new a_2<ApiResponse<Void>>(this) {
                    @Override
                    public void F(ApiResponse<Void> result) {

                    }
                });
    }


    /**
     * On page 1 the data replaces the list, or an empty state with retry is shown when total is 0.
     * Later pages are appended.
     */
    private void loadStoreList() {
        HttpCancelHelper.with(this).a(new ExpressListRequest())
                .l(new a_2<ApiResponse<NamedPage>>(this) {
                    @Override
                    public void F(ApiResponse<NamedPage> result) {
                        JfStoreActivity.this.stopRefresh();
                        showComplete();
                        if (page == 1) {
                            if (result.getData().total > 0) {
                                adapter.setData(result.getData().data);
                            } else {
                                showEmptyWithRetry(view -> {
                                    showLoading();
                                    loadStoreList();
                                });
                            }
                        } else {
                            adapter.B(result.getData().data);
                        }
                    }

                    @Override
                    public void x0(Exception e) {
                        super.x0(e);
                        JfStoreActivity.this.stopLoadMore();
                        if (page == 1) {
                            showError(view -> {
                                showLoading();
                                loadStoreList();
                            });
                        }
                    }
                });
    }

    /**
     * 关闭刷新和加载
     */
    private void stopLoadMore() {
        // Which end call runs depends on whether page 1 or a later page was requested.
        if (mRefreshLayout != null) {
            if (page == 1) {
                mRefreshLayout.m(false);
            } else {
                mRefreshLayout.z();
            }
        }
    }

    /**
     * 关闭更新
     */
    private void stopRefresh() {
        if (mRefreshLayout != null) {
            if (page == 1) {
                mRefreshLayout.R();
            } else {
                mRefreshLayout.h();
            }
        }
    }

    /**
     * Pull-to-refresh restarts from page 1 so the result replaces the list.
     */
    @Override
    public void D(@j0 f_2 refreshLayout) {
        page = 1;
        loadStoreList();
    }

    /**
     * The page is increased before loading, so the response is appended.
     */
    @Override
    public void Z(@j0 f_2 refreshLayout) {
        page++;
        loadStoreList();
    }

    @SuppressLint("NonConstantResourceId")
    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * 退出登录对话框的回调
     */
    public static void onLogoutDialog(e.l.b.f_2 dialog) {

    }
}
