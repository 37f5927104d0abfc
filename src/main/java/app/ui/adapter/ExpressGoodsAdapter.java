/*
 * Fills the nested goods list inside an express order row, one row per shipped item, with its
 * title and a quantity label. ExpressAdapter creates one instance per order row and fills it from
 * that order's goods.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.ExpressOrderPage;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class ExpressGoodsAdapter extends BaseAdapter2<ExpressOrderPage.ExpressOrder.ExpressGoods> {

    public ExpressGoodsAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ExpressGoodsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExpressGoodsHolder();
    }

    public final class ExpressGoodsHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView numText;
        private final TextView nameText;

        /**
         * Inflates item_kd_child and keeps its two text views for binding.
         */
        private ExpressGoodsHolder() {
            super(R.layout.item_kd_child);
            numText = findViewById(R.id.tv_num);
            nameText = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindView(int position) {

            ExpressOrderPage.ExpressOrder.ExpressGoods bean = getItem(position);
            nameText.setText(bean.title);
            // The quantity is shown after the "数量：" label, e.g. number 3 shows "数量：3".
            numText.setText("数量：" + bean.number);
        }
    }
}
