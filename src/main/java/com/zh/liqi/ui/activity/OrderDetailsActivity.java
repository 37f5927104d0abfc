/*
 * Shows one order, loaded by the id passed in the "id" extra, and lets the user pay for it or
 * cancel it. initView reads orderId and wires the two buttons and pull-to-refresh, and initData
 * starts the load. loadDetails fills every view from the returned OrderInfo and keeps it in
 * detail, which the pay button reads when it opens PayActivity. If PayActivity returns result 101,
 * that code is passed back to this screen's caller and the order reloads. The public
 * onDialogConfirm sends a cancel request for orderId and reloads the order after it succeeds.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import com.hjq.base.BaseDialog;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.helper.ActivityHelper;
import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.ui.dialog.ConfirmDialog;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.CancelOrderRequest;
import app.api.GetOrderDetails;
import app.model.OrderInfo;
import app.ui.adapter.CoursePriceAdapter;
import app.ui.callback.OrderDetailsListener;
import app.config.DateUtils;
import app.config.ImageLoader;

public  final class OrderDetailsActivity  extends BaseActivity
    implements ActivityActions, OnRefreshListener {
    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    private CoursePriceAdapter adapter;
    /**
     * Most recently loaded order. It is null until the first successful load, so the pay button
     * depends on a completed load for its money and order_sn.
     */
    private OrderInfo detail;
    @BindView(R.id.iv_img)
    public ImageView iv_img;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.tv_price_top)
    public TextView tv_price_top;
    @BindView(R.id.tv_total_price)
    public TextView tv_total_price;
    @BindView(R.id.tv_bm_price)
    public TextView tv_bm_price;
    @BindView(R.id.tv_sn)
    public TextView tv_sn;
    @BindView(R.id.tv_time1)
    public TextView tv_time1;
    @BindView(R.id.tv_time2)
    public TextView tv_time2;
    @BindView(R.id.tv_pay_type)
    public TextView tv_pay_type;
    @BindView(R.id.tv_status)
    public TextView tv_status;
    @BindView(R.id.tv_ads_title)
    public TextView tv_ads_title;
    @BindView(R.id.tv_ads_content)
    public TextView tv_ads_content;

    @BindView(R.id.ll_btm)
    public LinearLayout ll_btm;
    /**
     * Replaced in initView by the "id" extra, which is null if the caller sent none.
     */
    private String orderId = "";

    @Override
    public StatusLayout getStatusLayout() {  return mStatusLayout;    }

    @Override
    public int getLayoutId() {   return R.layout.activity_order_details;  }

    @Override
    @SuppressLint("SetTextI18n")
    public void initData() {
        showLoading();
        // loadDetails sends orderId, so it needs initView to have read the extra first.
        loadDetails();
    }

    @Override
    public void initView() {
        orderId = getIntent().getStringExtra("id");
        setOnClickListener(R.id.btn_ok, R.id.btn_qx);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                    // The PayActivity screen receives the loaded order's money as "price" and its
                    // order_sn as "order".
                    startActivityForResult(new Intent(getContext(), PayActivity.class)
                                    .putExtra("price", detail.money)
                                    .putExtra("order", detail.order_sn)
                    , new com.hjq.base.BaseActivity.OnActivityCallback() {
                        @Override
                        public void onActivityResult(int resultCode, @Nullable Intent data) {
                            // Only result code 101 is acted on: it is copied to this activity's
                            // own result and the order reloads to show its new status. Any other
                            // code leaves the screen unchanged.
                            if (resultCode == 101){
                                setResult(101);
                                loadDetails();
                            }
                        }
                    });
                break;
            case R.id.btn_qx:
                // The confirm dialog gets an OrderDetailsListener built around this activity.
                new ConfirmDialog.DialogBuilder(getActivity())
                        .setMessage("确定取消该订单？")
                        .setConfirm("确定")
                        .setCancel("取消")
                        .setListener(new OrderDetailsListener(this))
                        .show();
                break;
        }
    }

    private void loadDetails() {
        // loadDetails shows loading itself, so pull-to-refresh, retries and the reloads after
        // paying or cancelling all cover the content while the request runs.
        showLoading();
        HttpCancelHelper.createRequestH(this)
                .api(new GetOrderDetails().setId(orderId))
                .request(new HttpCallback<ApiResponse<OrderInfo>>(this) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSucceed(ApiResponse<OrderInfo> result) {
                        mRefreshLayout.finishRefresh();
                        showComplete();
                        detail = result.getData();
                        ImageLoader.loadRoundedPath(getContext(), iv_img, detail.images);
                        tv_name.setText(detail.classcourse_title);
                        // Formats the validity range from start_time to ent_time with
                        // compactMonthDayFormat. The timestamps below are joined to "" because
                        // formatTimestamp is given strings.
                        tv_time.setText("有效期: "+ DateUtils.formatTimestamp(detail.start_time, DateUtils.compactMonthDayFormat) +" - "+ DateUtils.formatTimestamp(detail.ent_time, DateUtils.compactMonthDayFormat));
                        // A new adapter is built and set on every load, so the price list is
                        // rebuilt from group_name and never appended to.
                        adapter = new CoursePriceAdapter(getContext());
                        rv_list.setAdapter(adapter);
                        adapter.setData(detail.group_name);
                        tv_price_top.setText("¥"+detail.money);
                        tv_total_price.setText("¥"+detail.money);
                        // Unlike the two price views above, tv_bm_price shows money without the
                        // currency prefix.
                        tv_bm_price.setText(detail.money);
                        tv_ads_title.setText(detail.receiving_username+" "+detail.receiving_tel);
                        tv_ads_content.setText(detail.receiving_address);
                        tv_sn.setText("订单号: "+detail.order_sn);
                        tv_time1.setText("下单时间: "+DateUtils.formatTimestamp(""+detail.createtime,DateUtils.dateTimeFormat));

                        // Status 0 shows ll_btm and blanks the time and payment fields. Status 1
                        // shows the pay time and a payment label and hides ll_btm. Status 4 shows
                        // the cancel time and hides ll_btm. Any other value matches no case, so
                        // these four views keep what the previous load set.
                        switch (detail.status){
                            case 0:
                                tv_status.setText("待支付");
                                tv_time2.setText("");
                                tv_pay_type.setText("");
                                ll_btm.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                tv_status.setText("已支付");
                                tv_time2.setText("支付时间: "+DateUtils.formatTimestamp(""+detail.pay_time,DateUtils.dateTimeFormat));
                                // pay_type "1" and "2" each map to their own payment label. Any
                                // other value leaves tv_pay_type unchanged.
                                if (detail.pay_type.equals("1"))tv_pay_type.setText("支付方式: 微信");
                                else if (detail.pay_type.equals("2"))tv_pay_type.setText("支付方式: 支付宝");
                                ll_btm.setVisibility(View.GONE);
                                break;
                            case 4:
                                tv_status.setText("已取消");
                                tv_time2.setText("取消时间: "+DateUtils.formatTimestamp(""+detail.cancel_time,DateUtils.dateTimeFormat));
                                tv_pay_type.setText("");
                                ll_btm.setVisibility(View.GONE);
                                break;
                        }


                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // finishRefresh(false) ends a pull as failed. The error view's retry shows
                        // loading and loads the same orderId again.
                        mRefreshLayout.finishRefresh(false);
                        showError(view -> {
                            showLoading();
                            loadDetails();
                        });
                    }
                });
    }

    /**
     * Sends the cancel request for the given id. On success it reloads the details, so the status
     * and the bottom bar follow the server's new state.
     */
    private void cancelOrder(String orderId){
        showLoading();
        HttpCancelHelper.createRequestH(this)
                .api(new CancelOrderRequest().setId(orderId))
                .request(new HttpCallback<ApiResponse<Void>>(this) {

                    @Override
                    public void onSucceed(ApiResponse<Void> result) {
                        loadDetails();
                    }
                });


    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Reloads the same orderId that initView read.
        loadDetails();
    }


    private void onRefreshOrder(BaseDialog dialog) {
        cancelOrder(orderId);
    }

    /**
     * Public entry for the confirm action. It goes through onRefreshOrder to cancelOrder, which
     * uses the orderId field.
     */
    public void onDialogConfirm(BaseDialog dialog) {
        onRefreshOrder(dialog);
    }

    /**
     * Each status method below passes this activity and its arguments to the matching
     * ActivityHelper method.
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
