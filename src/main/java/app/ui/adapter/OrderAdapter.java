/*
 * Shows OrderInfo rows with order number, course title, price and a status line, and shows the pay
 * and cancel buttons only for status 0. Button clicks are passed out by row position to the
 * OnPayListener and OnCancelListener the host registers, so both setters need to be called before
 * any row is clicked. A shared mm:ss formatter turns the remaining time of a timed order into
 * countdown text.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.OrderInfo;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public  final class OrderAdapter extends BaseAdapter2<OrderInfo> {
    public OrderAdapter(Context context) { super(context);
        // remainingTime is formatted as milliseconds; in GMT+0 the epoch starts at 00:00, so
        // 125000 prints "02:05" with no local offset added. Hours are not in the pattern, so
        // 3725000 also prints "02:05".
        timeFormat = new SimpleDateFormat("mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }
    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderViewHolder();
    }


    public final class OrderViewHolder extends ViewHolder {
        private final TextView orderSnView,statusView,titleView,priceView,payView,cancelView;
        private OrderViewHolder() {
            super(R.layout.item_order);
            orderSnView = (TextView) findViewById(R.id.tv_sn);
            statusView = (TextView) findViewById(R.id.tv_status);
            titleView = (TextView) findViewById(R.id.tv_title);
            priceView = (TextView) findViewById(R.id.tv_price);
            payView = (TextView) findViewById(R.id.tv_pay);
            cancelView = (TextView) findViewById(R.id.tv_qx);
        }

        @Override
        public void onBindView(int position) {
            OrderInfo item = OrderAdapter.this.getItem(position);
            orderSnView.setText("订单号: "+item.order_sn);
            titleView.setText(item.classcourse_title);
            priceView.setText("¥"+item.money );
            // Status 0 is unpaid, 1 paid and 4 cancelled; any other value leaves the status text
            // and button visibility as the reused view last had them.
            switch (item.status) {
                // isTimer picks between the live countdown and the text saying payment time ended
                // and the order was cancelled; the buttons stay visible either way.
                case 0:
                    //未支付
                    if(item.isTimer)
                        statusView.setText("支付剩余时间: "+timeFormat.format(item.remainingTime));
                    else
                      statusView.setText("支付时间结束已取消");
                    payView.setVisibility(View.VISIBLE);
                    cancelView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    //已支付
                    statusView.setText("已支付");
                    payView.setVisibility(View.GONE);
                    cancelView.setVisibility(View.GONE);
                    break;
                case 4:
                    statusView.setText("已取消");
                    payView.setVisibility(View.GONE);
                    cancelView.setVisibility(View.GONE);
                    break;
            }
            // Listeners are set again on every bind with the position captured at that moment, so
            // a reused view reports the row it currently shows.
            cancelView.setOnClickListener(v -> onCancelClick(position,v));
            payView.setOnClickListener(v -> onPayClick(position,v));
        }
        private void onCancelClick(int position,View view) {
           cancelListener.onCancel(position);
        }
        private void onPayClick(int position,View view) {
            payListener.onPay(position);
        }
    }

    private SimpleDateFormat timeFormat;
    /**
     * 取消监听器
     */
    public interface OnCancelListener {
        void onCancel(int position);
    }
    private OnCancelListener cancelListener;
    public void setCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    /**
     * 支付监听器
     */
    public interface OnPayListener {
        void onPay(int position);
    }
    private OnPayListener payListener;
    public void setPayListener(OnPayListener listener) {
        payListener = listener;
    }
}
