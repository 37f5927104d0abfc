/*
 * Lists grouped course items by name and price, and offers a total of every listed price.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.GroupItem;

public final class CoursePriceAdapter extends BaseAdapter2<GroupItem> {

    public CoursePriceAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public CoursePriceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CoursePriceHolder();
    }

    public final class CoursePriceHolder extends BaseAdapter2<?>.ViewHolder {
        private final TextView nameView;
        private final TextView priceView;

        private CoursePriceHolder() {
            super(R.layout.item_course_tag_price);
            nameView = findViewById(R.id.tv_name);
            priceView = findViewById(R.id.tv_price);
        }

        @Override
        public void onBindView(int position) {
            GroupItem item = getItem(position);

            nameView.setText(item.name);
            // No number formatting is applied; the value's default string form follows the yuan
            // sign.
            priceView.setText("¥"+item.money);

        }
    }

    /**
     * Walks every item through getCount and getItem; an empty list gives 0, and prices 30 and 45.5
     * give 75.5.
     */
    public float getTotalPrice(){

        float price = 0;

        for (int i = 0;i < getCount();i++){
            price += getItem(i).money;
        }

        return price;
    }
}
