/*
 * Shows exchange orders. Each row gets the title, a price label, a rounded image, and an action
 * label whose text and colours follow change_status. It also gets a wrapping tag list filled with
 * group_name by a fresh TagAdapter2. Tapping the action label passes the row position to the
 * listener stored by setListener and read through the static getListener. Touches on the nested
 * tag list are handed to the view returned by getRecyclerView.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.ImageLoader;
import app.model.OrderInfo;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import app.base.BaseAdapter2;

public final class ExchangeAdapter
        extends BaseAdapter2<OrderInfo> {


    private ExchangeAdapter.OnExchangeClickListener listener;

    public ExchangeAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public ExchangeAdapter.ExchangeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExchangeAdapter.ExchangeHolder();
    }

    public final class ExchangeHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView nameView;
        private final TextView priceView;
        private final TextView actionView;
        private final ImageView picView;
        private final WrapRecyclerView tagList;
        private TagAdapter2 groupAdapter;

        private ExchangeHolder() {
            super(R.layout.item_my_diaohuan);
            nameView = findViewById(R.id.tv_name);
            priceView = findViewById(R.id.tv_price);
            actionView = findViewById(R.id.tv_ok);
            picView = findViewById(R.id.iv_pic);
            tagList = findViewById(R.id.rv_list);

        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindView(int position) {

            OrderInfo bean = getItem(position);
            nameView.setText(bean.title);
            // A money value of "99" gives the label "￥99起".
            priceView.setText("￥" + bean.money + "起");
            ImageLoader.loadRoundedPath(getContext(), picView, bean.images);
            // change_status must be non-null, because a string switch throws on null. Values other
            // than "1", "2" and "3" leave the label's text and colours as they were before this
            // bind.
            switch (bean.change_status) {
                // Status "1" shows the apply label on the shape_main_f drawable with white text.
                case "1":
                    actionView.setText("申请调换");
                    actionView.setBackground(getDrawable(R.drawable.shape_main_f));
                    actionView.setTextColor(getColor(R.color.white));
                    break;
                // Statuses "2" and "3" swap the shape drawable for a plain white background, using
                // red text for pending and green text for success.
                case "2":
                    actionView.setText("申请中");
                    actionView.setBackgroundColor(getColor(R.color.white));
                    actionView.setTextColor(getColor(R.color.red));
                    break;
                case "3":
                    actionView.setText("申请成功");
                    actionView.setBackgroundColor(getColor(R.color.white));
                    actionView.setTextColor(getColor(R.color.green));
                    break;
            }
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the position captured at bind time. A listener must be set before the
                    // label is tapped.
                    getListener(ExchangeAdapter.this).onItemClick(position);
                }
            });

            // A new layout manager is built on each bind so tags flow left to right from the start
            // and wrap onto new lines when a row is full.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            tagList.setLayoutManager(layoutManager);
            // A fresh TagAdapter2 on each bind keeps an earlier order's tags out of a recycled
            // row.
            groupAdapter = new TagAdapter2(getContext());
            tagList.setAdapter(groupAdapter);
            groupAdapter.setData(bean.group_name);
            // Forward touches on the tag list to the holder's own view
            tagList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // When getRecyclerView's view handles the event, this returns true and the tag
                    // list's own touch handling is skipped. A swipe that starts over the tags
                    // therefore moves the outer list.
                    return getRecyclerView().onTouchEvent(event);
                }
            });
        }
    }

    /**
     * Static accessor that the holder's click handler uses to reach the private listener field.
     */
    public static ExchangeAdapter.OnExchangeClickListener getListener(final ExchangeAdapter exchangeAdapter) {
        return exchangeAdapter.listener;
    }

    public void setListener(ExchangeAdapter.OnExchangeClickListener listener) {
        this.listener = listener;
    }

    public interface OnExchangeClickListener {
        void onItemClick(int position);
    }
}
