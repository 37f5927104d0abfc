/*
 * Lists express delivery orders. Each row shows the order time, the courier name with the tracking
 * number, a copy button and a nested list of the shipped goods. The nested list gets a fresh
 * ExpressGoodsAdapter on each bind, filled from the order's goods. Copy taps go to onCopyClick,
 * which forwards only the row position to the OnItemClickListener given by setListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.config.DateUtils;
import app.model.ExpressOrderPage;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

/**
 *    desc    : 快递Adapter
 */
public final class ExpressAdapter extends BaseAdapter2<ExpressOrderPage.ExpressOrder> {

    public ExpressAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ExpressHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExpressHolder();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public final class ExpressHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView timeText;
        private final TextView nameText;
        private final TextView copyButton;
        private final WrapRecyclerView goodsList;

        private ExpressHolder() {
            super(R.layout.item_kuaidi);
            timeText = findViewById(R.id.tv_time);
            nameText = findViewById(R.id.tv_kd_name);
            copyButton = findViewById(R.id.tv_copy);
            goodsList = findViewById(R.id.rv_list);
        }

        @Override
        public void onBindView(int position) {

            ExpressOrderPage.ExpressOrder bean = getItem(position);
            // createtime is formatted with DateUtils' minute-precision pattern and put after the
            // "日期：" label.
            timeText.setText("日期：" + DateUtils.formatTimestamp(bean.createtime, DateUtils.dateTimeMinuteFormat));
            // Courier name and tracking number are joined by a full-width colon, e.g. "X：123".
            nameText.setText(bean.express_name + "：" + bean.express_number);
            // Set on each bind, so a recycled row reports its current position.
            copyButton.setOnClickListener(view -> onCopyClick(position, view));


            // A new goods adapter on each bind keeps a recycled row from showing another order's
            // goods.
            BaseAdapter2<ExpressOrderPage.ExpressOrder.ExpressGoods> adapter = new ExpressGoodsAdapter(getContext());
            goodsList.setAdapter(adapter);
            adapter.setData(bean.goods);
        }

        /**
         * The clicked view is ignored and only the position reaches the listener, which has to be
         * set before a tap.
         */
        private void onCopyClick(int position, View view) {
            listener.onItemClick(position);
        }

    }
}
