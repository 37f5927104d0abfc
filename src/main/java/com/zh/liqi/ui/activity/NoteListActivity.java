/*
 * Shows a list of Notice items for one of three tabs, fetched from the server with NewsOneRequest
 * using the selected tab type. initView wires the tab clicks, pull-to-refresh and item taps, and
 * initData starts the first load. A tab click changes tabType, restyles the three tab views and
 * reloads, while pull-to-refresh reloads the current tab. Each load ends on the status layout's
 * content, empty-with-retry or error-with-retry view. Tapping an item opens NoteDetailActivity
 * with that item in the "bean" extra.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.helper.ActivityHelper;
import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.Copy;
import app.api.NewsOneRequest;
import app.model.Notice;
import app.ui.adapter.NoteAdapter;

import java.util.List;

/**
 * getStatusLayout hands mStatusLayout to the status methods, which all forward to ActivityHelper.
 * OnRefreshListener lets mRefreshLayout call onRefresh on a pull.
 */
public final class NoteListActivity extends BaseActivity 
        implements ActivityActions, OnRefreshListener {

    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.tv_1)
    public TextView tv_1;
    @BindView(R.id.tv_2)
    public TextView tv_2;
    @BindView(R.id.tv_3)
    public TextView tv_3;
    private NoteAdapter adapter;

    /**
     * Selected tab, one of "1", "2" or "3". It is the type sent by loadNotes and the value onClick
     * and updateTabs compare against. It starts at "1", so the first load fetches tab 1.
     */
    private String tabType = "1";

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_list;
    }

    @Override
    public void initView() {
        // The loading view stays up until the first loadNotes callback replaces it with content,
        // empty or error.
        showLoading();
        setOnClickListener(R.id.tv_1, R.id.tv_2, R.id.tv_3);
        mRefreshLayout.setOnRefreshListener(this);

        adapter = new NoteAdapter(this);
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The Notice at the tapped position goes to the detail screen under the key
                // "bean".
                startActivity(new Intent(getContext(), NoteDetailActivity.class).putExtra("bean",adapter.getItem(position)));
            }
        });
        rv_list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadNotes();
    }


    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_1:
                // Tapping the tab that is already selected returns early, with no restyle and no
                // request. For example, with tabType "2", tapping tv_2 does nothing, while tapping
                // tv_3 sets "3" and updateTabs restyles and loads type "3".
                if (tabType.equals("1"))return;
                tabType="1";
                updateTabs();
                break;
            case R.id.tv_2:
                if (tabType.equals("2"))return;
                tabType="2";
                updateTabs();
                break;
            case R.id.tv_3:
                if (tabType.equals("3"))return;
                tabType="3";
                updateTabs();
                break;
        }
    }

    /**
     * Each call fetches the whole list for the current tabType. A successful result replaces the
     * adapter contents rather than appending, so reloads never duplicate items.
     */
    private void loadNotes() {
        HttpCancelHelper.createRequestH(this)
                .api(new NewsOneRequest().setType(tabType))
                .request(new HttpCallback<ApiResponse<List<Notice>>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<List<Notice>> result) {
                        // finishRefresh runs on every success, including loads that no pull
                        // started, so any running refresh header is closed.
                        mRefreshLayout.finishRefresh();
                        showComplete();
                        // A non-empty list replaces the adapter data. An empty list clears it and
                        // switches to the empty-retry view instead.
                        if (result.getData().size()>0){
                            adapter.setData(result.getData());
                        }else{
                            adapter.clearData();
                            // The retry shows loading and reloads the tabType current at tap time,
                            // which may differ from the tab that came back empty.
                            showEmpty(view -> {
                                showLoading();
                                loadNotes();
                            });
                        }

                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // finishRefresh(false) ends a pull as failed. The error view's retry shows
                        // loading and reloads, the same as the empty view's retry.
                        mRefreshLayout.finishRefresh(false);
                        showError(view -> {
                            showLoading();
                            loadNotes();
                        });
                    }
                });
    }

    /**
     * Puts all three tabs back to a white background with mainColor text, so only the tab
     * updateTabs styles next stands out.
     */
    private void resetTabColors(){
        tv_1.setBackgroundColor(getResources().getColor(R.color.white));
        tv_2.setBackgroundColor(getResources().getColor(R.color.white));
        tv_3.setBackgroundColor(getResources().getColor(R.color.white));

        tv_1.setTextColor(getResources().getColor(R.color.mainColor));
        tv_2.setTextColor(getResources().getColor(R.color.mainColor));
        tv_3.setTextColor(getResources().getColor(R.color.mainColor));
    }

    private void updateTabs() {
        resetTabColors();
        // The outer tabs get drawable backgrounds and the middle tab a flat mainColor fill. The
        // selected tab always gets white text.
        switch (tabType) {
            case "1":
                tv_1.setBackgroundResource(R.drawable.shape_left_main_y);
                tv_1.setTextColor(getResources().getColor(R.color.white));
                break;
            case "2":
                tv_2.setBackgroundColor(getResources().getColor(R.color.mainColor));
                tv_2.setTextColor(getResources().getColor(R.color.white));
                break;
            case "3":
                tv_3.setBackgroundResource(R.drawable.shape_right_main_y);
                tv_3.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        // Reloads only after restyling, so the request uses the tabType onClick just set.
        loadNotes();
    }


    private void markAllRead() {
        showLoading();
        HttpCancelHelper.createRequestH(this)
                .api(new Copy())
                .request(new HttpCallback<ApiResponse<Void>>(this) {

                    @Override
                    public void onSucceed(ApiResponse<Void> result) {

                    }
                });


    }


    /**
     * Pull-to-refresh skips showLoading, so the list stays visible under the refresh header while
     * the current tab reloads.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadNotes();
    }

    /**
     * Every ActivityActions status method forwards to ActivityHelper with this activity.
     */
    @Override
    public void showLayout(int drawableId, int stringId, View.OnClickListener listener, String text) {
        ActivityHelper.showLayout(this, drawableId, stringId, listener, text);
    }

    @Override
    public void showLoading(int id) {
        ActivityHelper.showLoading(this, id);
    }

    @Override
    public void showLoading() {
        ActivityHelper.showLoading(this);
    }

    @Override
    public void showEmpty(View.OnClickListener listener, String text) {
        ActivityHelper.showEmpty(this, listener, text);
    }

    @Override
    public void showEmpty(View.OnClickListener listener) {
        ActivityHelper.showEmpty(this, listener);
    }

    @Override
    public void showError(View.OnClickListener listener) {
        ActivityHelper.showError(this, listener);
    }

    @Override
    public void showError(View.OnClickListener listener, String text) {
        ActivityHelper.showError(this, listener, text);
    }

    @Override
    public void showLayout(int drawableId, CharSequence hint, View.OnClickListener listener, String text) {
        ActivityHelper.showLayout(this, drawableId, hint, listener, text);
    }

    @Override
    public void showComplete() {
        ActivityHelper.showComplete(this);
    }

    @Override
    public void showEmpty() {
        ActivityHelper.showEmpty(this);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence hint, View.OnClickListener listener, String text) {
        ActivityHelper.showLayout(this, drawable, hint, listener, text);
    }
}
