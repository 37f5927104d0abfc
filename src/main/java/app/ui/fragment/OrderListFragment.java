/*
 * Shows orders for one status in a paged list with pull-to-refresh, countdowns for recent unpaid
 * orders, and actions to open, pay for or cancel an order. Paging runs through the shared page
 * field. Refresh sets it to 1 and load-more increments it, loadOrders replaces the list for page 1
 * and appends after that, and failures step it back. After each successful load with status 0 or
 * -1, startCountdownTimer marks which orders count down and runs one timer that ticks every
 * second, lowering their remainingTime and redrawing the list.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.OrderDetailsActivity;
import com.zh.liqi.ui.activity.PayActivity;
import com.zh.liqi.widget.StatusLayout;

import app.action.ActivityActions;
import app.aop.SingleClick;
import app.api.CancelOrderRequest;
import app.api.GetOrderList;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.http.HttpCancelHelper;
import app.http.ApiResponse;
import app.model.OrderInfo;
import app.model.OrderPage;
import app.ui.adapter.OrderAdapter;
import app.ui.dialog.ConfirmDialog;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import butterknife.BindView;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import in.xiandan.countdowntimer.CountDownTimerSupport;
import in.xiandan.countdowntimer.TimerState;

public final class OrderListFragment extends BaseFragment<BaseActivity> implements ActivityActions, OnRefreshLoadMoreListener {
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;

    private int page = 1;
    /**
     * Order status sent with every GetOrderList request. It is set only through newInstance and
     * also decides whether countdowns run.
     */
    private int orderStatus;
    private OrderAdapter orderAdapter;
    /**
     * The single countdown timer; each startCountdownTimer call replaces it, onResume resumes it
     * if paused, and onDestroy stops it.
     */
    private CountDownTimerSupport countDownTimer;

    public static OrderListFragment newInstance(int status) {
        OrderListFragment orderListFragment=new OrderListFragment();
        orderListFragment.orderStatus=status;
        return orderListFragment;
    }


    private void loadOrders(){
        HttpCancelHelper.createRequestH(this).api(new GetOrderList().setPage(page).setStatus(orderStatus)).request(new HttpCallback<ApiResponse<OrderPage>>(this) {
            @Override
            public void onSucceed(ApiResponse<OrderPage> response) {
                completeLoading();
                hideLoading();
                if (page==1){
                    // When page 1 reports a total of 0, the adapter's old rows stay in place under
                    // the empty view. Later pages are appended even when their data is empty.
                    if (response.getData().total>0){
                        orderAdapter.setData(response.getData().data);
                    }else {
                        showEmpty(view -> retryOnEmpty(view),"暂无更多订单信息哦~");
                    }
                }else orderAdapter.addData(response.getData().data);
                // Runs after rows are set or appended, so the countdown scan sees the whole
                // current list.
                if (orderStatus==0 || orderStatus==-1)  startCountdownTimer();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                stopLoading();
                // A failed later page ends the load-more and steps the page back. The error view
                // with retry is used for page 1 only.
                if (page==1)  showError(view -> retry(view));
                if (page>1) page--;
            }

            private void retryOnEmpty(View view){
                showComplete();
                loadOrders();
            }
            private void retry(View view){
                showComplete();
                loadOrders();
            }
        });
    }

    /**
     * Ends a refresh for page 1 or a load-more otherwise, marked as failed; nothing happens while
     * the refresh layout is not bound.
     */
    private void stopLoading(){
        if (mRefreshLayout!=null){
            if (page==1) mRefreshLayout.finishRefresh(false);
            else mRefreshLayout.finishLoadMore(false);
        }
    }
    /**
     * Makes the same choice as stopLoading, but ends the gesture as successful.
     */
    private void completeLoading(){
        if (mRefreshLayout!=null){
            if (page==1) mRefreshLayout.finishRefresh();
            else mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * With no rows it returns at once, which leaves any earlier timer as it was.
     */
    private void startCountdownTimer() {
        if (orderAdapter.getCount()==0)  return;
        // Order createtime is compared in seconds, so the clock is converted from milliseconds.
        long current=System.currentTimeMillis()/1000;
        long maxTime=0;
        //查找倒计时时间
        for (int i=0;i<orderAdapter.getCount();i++){
            // An order counts down only while its status is 0 and fewer than 1800 seconds have
            // passed since createtime; every other row has isTimer cleared.
            if (orderAdapter.getItem(i).status==0 && current-orderAdapter.getItem(i).createtime< 60*30){
                orderAdapter.getItem(i).isTimer=true;
                // Remaining time in milliseconds, less 6000. For an order created 600 s ago this
                // is (1800 − 600) × 1000 − 6000 = 1,194,000. duration and remainingTime both start
                // at this value, and maxTime keeps the largest one.
                long time=(60*30-(current-orderAdapter.getItem(i).createtime))*1000-100*60;
                if (time>maxTime) maxTime=time;
                orderAdapter.getItem(i).duration=time;
                orderAdapter.getItem(i).remainingTime=time;
            }else orderAdapter.getItem(i).isTimer=false;
        }
        // Every call builds a new timer as long as this call's largest countdown, after stopping
        // the one before.
        if (countDownTimer!=null) countDownTimer.stop();
        // The timer ticks every 1000 ms and lasts maxTime; when no order qualifies, maxTime stays
        // 0.
        countDownTimer = new CountDownTimerSupport(maxTime, 1000);
        countDownTimer.setOnCountDownTimerListener(new in.xiandan.countdowntimer.OnCountDownTimerListener() {
            @Override
            public void onFinish() { countDownTimer.stop();   }

            @Override
            public void onTick(long millisUntilFinished) {
                try{
                    // Each tick takes 1000 ms off every timed order's remainingTime, never going
                    // below 0, then redraws the whole list; any exception is caught and logged.
                    for (OrderInfo orderInfo: orderAdapter.getData()){
                        if (orderInfo.isTimer){
                            orderInfo.remainingTime= (Math.max(orderInfo.remainingTime - 1000 , 0));
                        }
                    }
                    orderAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    com.hjq.http.EasyLog.print(e.toString());
                }
            }

            @Override
            public void onCancel() {

            }
        });
        countDownTimer.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment;
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        page=1;
        loadOrders();
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // The page is advanced before the request, so a failed load-more still leaves page
        // incremented until its failure handler steps it back.
        page++;
        loadOrders();
    }

    @Override
    public void initData() {
        loadOrders();
    }

    @Override
    public void initView() {
        showComplete();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        orderAdapter=new OrderAdapter(getAttachActivity());
        orderAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Result code 101 from the detail screen resets to page 1 and reloads, which for
                // status 0 or -1 also restarts the countdowns.
                startActivityForResult(new Intent(getContext(), OrderDetailsActivity.class)
                        .putExtra("id",orderAdapter.getItem(position).id), new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode==101){
                            page=1;
                            loadOrders();
                        }
                    }
                });
            }
        });
        orderAdapter.setPayListener(new OrderAdapter.OnPayListener() {
            @Override
            public void onPay(int position) {
                // The pay screen gets the order's money as "price" and its order_sn as "order";
                // result code 101 reloads from page 1.
                startActivityForResult(new Intent(getContext(), PayActivity.class)
                        .putExtra("price",orderAdapter.getItem(position).money)
                        .putExtra("order", orderAdapter.getItem(position).order_sn), new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode==101){
                            page=1;
                            loadOrders();
                        }
                    }
                });
            }
        });
        orderAdapter.setCancelListener(new OrderAdapter.OnCancelListener() {
            @Override
            public void onCancel(int position) {
                // Cancelling needs a confirmation first; confirming passes the order's id and its
                // row position to cancelOrder.
                new ConfirmDialog.DialogBuilder(getActivity())
                        .setMessage("确定取消该订单？")
                        .setConfirm("确定")
                        .setCancel("取消")
                        .setListener(new ConfirmDialog.ActivityCallback() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                               cancelOrder(orderAdapter.getItem(position).id, position);
                            }
                        }).show();
            }
        });
        rv_list.setAdapter(orderAdapter);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping and clearing the timer here ends its ticks once the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer=null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a paused timer is resumed; a running or stopped one is left alone.
        if (countDownTimer != null && TimerState.PAUSE== countDownTimer.getTimerState())
            countDownTimer.resume();
    }

    /**
     * 取消订单
     */
    private void cancelOrder(String id,int position){
        showDialog();
        HttpCancelHelper.createRequestH(this).api(new CancelOrderRequest().setId(id)).request(new HttpCallback<ApiResponse<Void>>(this) {
            @Override
            public void onSucceed(ApiResponse<Void> response) {
                // On success, the row at the captured position is set to status 4 and only that
                // row is redrawn; the list is not refetched.
                orderAdapter.getItem(position).status=4;
                orderAdapter.notifyItemChanged(position);
            }
        });
    }
}
