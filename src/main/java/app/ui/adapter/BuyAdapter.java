/*
 * Shows a list of OrderInfo purchase records, one item_my_buy row each, with a title, a rounded
 * cover image, a start to end date range and a prefixed payment time. A screen registers an
 * OnItemClickListener through setClickListener, and each bound row forwards a tap on its tv_xk
 * view to that listener with the row's adapter position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.config.DateUtils;
import app.config.ImageLoader;
import app.model.OrderInfo;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class BuyAdapter extends BaseAdapter2<OrderInfo> {


    /**
     * Read by the tv_xk tap handler in onBindView without a null check, so setClickListener must
     * be called before rows can be tapped.
     */
    private BuyAdapter.OnItemClickListener clickListener;

    public BuyAdapter(Context context) {

        super(context);

    }


    @NonNull

    @Override

    public BuyAdapter.BuyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new BuyAdapter.BuyViewHolder();

    }


    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setClickListener(BuyAdapter.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Declared as a non-static inner class, so getItem, getContext and clickListener resolve
     * against the enclosing adapter.
     */
    public final class BuyViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView nameView;
        private final TextView timeView;
        private final TextView yxView;
        private final TextView xkView;
        private final ImageView picView;


        @Override
        public void onBindView(int position) {

            OrderInfo item = getItem(position);

            nameView.setText(item.classcourse_title);
            ImageLoader.loadRoundedPath(getContext(), picView,item.img);
            // Both ends use compactMonthDayFormat, so the range shows month and day only, joined
            // by " - ".
            timeView.setText(DateUtils.formatTimestamp(item.start_time,DateUtils.compactMonthDayFormat) +" - "+DateUtils.formatTimestamp(item.ent_time,DateUtils.compactMonthDayFormat));

            // pay_time is concatenated with "" so it reaches formatTimestamp as text, formatted
            // with dateTimeFormat after the fixed label.
            yxView.setText("购买时间: "+DateUtils.formatTimestamp(item.pay_time + "",DateUtils.dateTimeFormat));
            // A new listener is attached on every bind, replacing the one from the holder's
            // previous row, so a reused holder reports the position it was last bound to.
            xkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(position);
                }
            });
        }

        {
            // This initializer runs right after the super(R.layout.item_my_buy) call in the
            // constructor, so the lookups search the row layout passed there.
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            yxView = findViewById(R.id.tv_yx);
            xkView = findViewById(R.id.tv_xk);
            picView = findViewById(R.id.iv_pic);
        }


        private BuyViewHolder() {

            super(R.layout.item_my_buy);

        }

    }

}
