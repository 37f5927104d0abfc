/*
 * Lists the user's addresses with pull-to-refresh and a status layout for loading, empty and error
 * states. loadAds posts AddressIndexRequest and is the one reload path, used by initData,
 * pull-to-refresh, retries, successful deletes and child screens that return 101. A row tap either
 * returns the address to the caller, when no "from" extra was given, or opens
 * AddAndEditAdsActivity in edit mode. A long press confirms and deletes the row, and btn_ok opens
 * add mode. Each load also records in AppConfig whether any address exists, which the edit screen
 * uses to force the first address to be the default.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.AddressIndexRequest;
import app.api.DelAddress;
import app.model.AddressInfo;
import app.ui.adapter.AddressAdapter;
import app.ui.dialog.ConfirmDialog;
import app.config.AppConfig;
import com.hjq.base.BaseActivity.OnActivityCallback;
import com.hjq.base.BaseAdapter;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public final class AdsActivity extends BaseActivity implements ActivityActions, OnRefreshListener{

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;

    /**
     * Holds the rows from the latest non-empty load. getItem(position) supplies the AddressInfo
     * used for picking, editing and deleting.
     */
    private AddressAdapter adapter;
    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @Override
    public int getLayoutId() {
        return R.layout.activity_ads;
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull reloads without showLoading, so the current rows stay visible until finishRefresh
        // is called in the callback.
        loadAds();
    }


    @Override
    public void initData() {
        loadAds();
    }

    /**
     * On success the whole list is reloaded rather than the row being removed locally, so the rows
     * and the hasAds flag both come from the server response.
     */
    private void deleteAds(String id){
        showDialog();
        PostRequest api = HttpCancelHelper.createRequestH(this)
                .api(new DelAddress().setId(id));
        api.request(new HttpCallback<ApiResponse<Void>>(this) {
            @Override
            public void onSucceed(ApiResponse<Void> data) {
                loadAds();
            }
        });
    }

    @Override
    public void initView() {
        // The loading state is shown before initData starts the first load. The loadAds callbacks
        // replace it with showComplete, showEmpty or showError.
        showLoading();
        setOnClickListener(R.id.btn_ok);
        mRefreshLayout.setOnRefreshListener(this);

        adapter=new AddressAdapter(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Without a "from" extra the list was opened to pick an address
                if (isEmpty(getIntent().getStringExtra("from"))){
                    // Result 101 carries the AddressInfo under "bean", the same extra name that
                    // AddAndEditAdsActivity reads.
                    setResult(101,new Intent().putExtra("bean",adapter.getItem(position)));
                    finish();
                }else {
                    startActivityForResult(new Intent(getContext(),AddAndEditAdsActivity.class)
                            .putExtra("from","edit")
                            .putExtra("bean",adapter.getItem(position)), new OnActivityCallback(){

                        @Override
                        public void onActivityResult(int resultCode, @Nullable Intent data) {
                            if (resultCode==101){
                                loadAds();
                            }
                        }
                    });
                }
            }
        });
        // This second listener, raised by the adapter itself, opens edit mode whether or not a
        // "from" extra was given, unlike the plain row tap.
        adapter.setListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivityForResult(new Intent(getContext(),AddAndEditAdsActivity.class)
                                .putExtra("from","edit")
                                .putExtra("bean",adapter.getItem(position)),
                        new OnActivityCallback(){
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode==101){
                            loadAds();
                        }
                    }
                });
            }
        });

        adapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
                new ConfirmDialog.DialogBuilder(getActivity())
                        .setMessage("确定删除？")
                        .setConfirm("确定")
                        .setCancel("取消")
                        .setListener(dialog -> onDeleteConfirmed(position, dialog)).show();
                return true;
            }

            private void onDeleteConfirmed(int position, com.hjq.base.BaseDialog dialog) {
                // Only the position is captured when the dialog opens; the address id is read from
                // the adapter when the user confirms.
                deleteAds(adapter.getItem(position).id);
            }
        });

        rv_list.setAdapter(adapter);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
    @SuppressLint("NonConstantResourceId")
    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id==R.id.btn_ok){
            // On a 101 result the list reloads, so the new address appears and hasAds becomes
            // true.
            startActivityForResult(new Intent(getContext(), AddAndEditAdsActivity.class).putExtra("from", "add"),
                    new OnActivityCallback() {
                        @Override
                        public void onActivityResult(int resultCode, @Nullable Intent data) {
                            if (resultCode==101){
                                loadAds();
                            }
                        }
                    });
        }
    }


    private void loadAds(){
        PostRequest api = HttpCancelHelper.createRequestH(this)
                .api(new AddressIndexRequest());
        api.request(new HttpCallback<ApiResponse<List<AddressInfo>>>(this) {
            @Override
            public void onSucceed(ApiResponse<List<AddressInfo>> data) {
                // finishRefresh(true) is called here and finishRefresh(false) in onFail. Both paths
                // must keep calling it.
                mRefreshLayout.finishRefresh(true);
                // For example, 3 addresses set hasAds to true and show the rows. An empty list
                // sets it to false and shows the empty state, whose retry shows loading and calls
                // loadAds again.
                if (data.getData().size()>0){
                    AppConfig.getInstance().setHasAds(true);
                    showComplete();
                    adapter.setData(data.getData());
                }else {
                    AppConfig.getInstance().setHasAds(false);
                    showEmpty(view -> {
                        onEmptyRetry(view);
                    });
                }

            }

            private void onEmptyRetry(View view) {
                showLoading();
                loadAds();
            }

            @Override
            public void onFail(Exception e) {
                // super.onFail runs the callback's default failure handling first. The refresh is
                // then closed as failed and the error state is shown with a retry that reloads.
                super.onFail(e);
                mRefreshLayout.finishRefresh(false);
                showError(view -> {
                   onErrorRetry(view);
                });
            }

            private void onErrorRetry(View view) {
                showLoading();
                loadAds();
            }
        });
    }

    /**
     * Receives the confirm of a dialog opened for an address row.
     */
    public interface ItemListener {

        void onDialogConfirm(int position, com.hjq.base.BaseDialog dialog);
    }
}
