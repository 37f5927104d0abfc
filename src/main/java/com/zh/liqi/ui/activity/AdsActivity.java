package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.b.j0;
import b.b.k0;

import c.h0;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import app.common.core.action.ActivityActions;
import app.common.core.aop.SingleClick;
import app.common.core.base.BaseActivity;
import app.http.ApiResponse;
import app.common.core.http.model.HttpHelper;
import app.api.AddressIndexRequest;
import app.api.DelAddress;
import app.model.AddressInfo;
import app.ui.adapter.AddressAdapter;
import app.common.core.ui.dialog.ConfirmDialog;
import app.config.AppConfig;
import e.l.b.d_2;
import e.l.b.e_2;
import e.l.d.m.a_2;
import e.l.d.o.h_2;
import e.t.a.a.b.a.f_2;
import e.t.a.a.b.d.g_2;

import java.util.List;

/**
 * Address list. Opened without a "from" extra it works as a picker and returns the tapped address.
 * With the extra, a tap opens that address for editing. A long press deletes, and btn_ok adds a
 * new one.
 */
public final class AdsActivity extends BaseActivity implements ActivityActions, g_2{

    @h0(R.id.rv_list)
    public WrapRecyclerView rv_list;

    private AddressAdapter adapter;
    @h0(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @h0(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @Override
    public int Q0() {
        return R.layout.activity_ads;
    }


    @Override
    public void D(@j0 f_2 refreshLayout) {
        // Uses the same request as the first load.
        loadAds();
    }


    @Override
    public void initData() {
        loadAds();
    }

    /**
     * On success the whole list is fetched again from the server instead of removing the row
     * locally.
     */
    private void deleteAds(String id){
        showDialog();
        h_2 api = HttpHelper.post(this)
                .a(new DelAddress().setId(id));
        api.l(new a_2<ApiResponse<Void>>(this) {
            @Override
            public void F(ApiResponse<Void> data) {
                loadAds();
            }
        });
    }

    @Override
    public void initView() {
        // The loading state is shown only before the first request and before retries. Reloads
        // after a pull or an edit keep the list on screen.
        showLoading();
        w0(R.id.btn_ok);
        mRefreshLayout.b0(this);

        adapter=new AddressAdapter(this);
        adapter.z(new e_2.c_2() {
            @Override
            public void x(RecyclerView recyclerView, View itemView, int position) {
                // Without a "from" extra the list was opened to pick an address
                if (isEmpty(getIntent().getStringExtra("from"))){
                    // Returns the tapped AddressInfo under "bean" with code 101.
                    setResult(101,new Intent().putExtra("bean",adapter.getItem(position)));
                    finish();
                }else {
                    // Result 101 means the address was saved, so the list reloads. Any other code,
                    // such as backing out, leaves the list unchanged.
                    X0(new Intent(getContext(),AddAndEditAdsActivity.class)
                            .putExtra("from","edit")
                            .putExtra("bean",adapter.getItem(position)), new d_2.a_2(){

                        @Override
                        public void a(int resultCode, @k0 Intent data) {
                            if (resultCode==101){
                                loadAds();
                            }
                        }
                    });
                }
            }
        });
        // This item click opens the editor whatever the mode, with the same reload-on-101 rule.
        adapter.setListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                X0(new Intent(getContext(),AddAndEditAdsActivity.class)
                                .putExtra("from","edit")
                                .putExtra("bean",adapter.getItem(position)),
                        new d_2.a_2(){
                    @Override
                    public void a(int resultCode, @k0 Intent data) {
                        if (resultCode==101){
                            loadAds();
                        }
                    }
                });
            }
        });

        adapter.A(new e_2.d_2() {
            @Override
            public boolean t0(RecyclerView recyclerView, View itemView, int position) {
                // Nothing is sent unless the dialog's confirm fires.
                new ConfirmDialog.DialogBuilder(C0())
                        .setMessage("确定删除？")
                        .setConfirm("确定")
                        .setCancel("取消")
                        .setListener(dialog -> onDeleteConfirmed(position, dialog)).e0();
                return true;
            }

            private void onDeleteConfirmed(int position, e.l.b.f_2 dialog) {
                // The item is looked up by position when confirm fires, not when the dialog
                // opened.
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
            X0(new Intent(getContext(), AddAndEditAdsActivity.class).putExtra("from", "add"),
                    new d_2.a_2() {
                        @Override
                        public void a(int resultCode, @k0 Intent data) {
                            if (resultCode==101){
                                loadAds();
                            }
                        }
                    });
        }
    }


    private void loadAds(){
        h_2 api = HttpHelper.post(this)
                .a(new AddressIndexRequest());
        api.l(new a_2<ApiResponse<List<AddressInfo>>>(this) {
            @Override
            public void F(ApiResponse<List<AddressInfo>> data) {
                // m(true) is called here and m(false) in x0. Both paths must keep calling it.
                mRefreshLayout.m(true);
                // The hasAds flag follows the server list. AddAndEditAdsActivity hides its default
                // row when it is false.
                if (data.getData().size()>0){
                    AppConfig.getInstance().setHasAds(true);
                    showComplete();
                    adapter.setData(data.getData());
                }else {
                    AppConfig.getInstance().setHasAds(false);
                    // The empty and error states both retry by showing loading and calling loadAds
                    // again.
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
            public void x0(Exception e) {
                super.x0(e);
                mRefreshLayout.m(false);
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
}
