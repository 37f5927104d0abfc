/*
 * Lists products with a current price and a struck-through original price, and sums each price
 * column over every item for a price summary.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.config.CommonUtils;
import app.model.CategoryProduct;

public final class CourseOriginalPriceAdapter extends BaseAdapter2<CategoryProduct> {

    public CourseOriginalPriceAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public CourseOriginalPriceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseOriginalPriceHolder();
    }

    public final class CourseOriginalPriceHolder extends BaseAdapter2<?>.ViewHolder {
        private final TextView nameView;
        private final TextView priceView;
        private final TextView oldPriceView;

        private CourseOriginalPriceHolder() {
            super(R.layout.item_course_tag_price_qk);
            nameView = findViewById(R.id.tv_name);
            priceView = findViewById(R.id.tv_price);
            oldPriceView = findViewById(R.id.tv_old_price);
        }

        @Override
        public void onBindView(int position) {
            CategoryProduct item = getItem(position);

            nameView.setText(item.title);
            priceView.setText("¥"+item.money);
            oldPriceView.setText("¥"+item.old_money);
            // Applied on each bind so the old price is crossed out whichever row the holder is
            // reused for.
            CommonUtils.setStrikeThrough(oldPriceView);
        }
    }

    /**
     * Adds money over every item in the adapter, not only visible rows; an empty adapter gives 0,
     * and prices 99.5 and 100 give 199.5.
     */
    public float getTotalMoney(){
        float price = 0;
        for (int i = 0;i < getCount();i++){
            price += getItem(i).money;
        }
        return price;
    }
    /**
     * Same loop over old_money; old prices 150 and 120 give 270.
     */
    public float getTotalOldMoney(){
        float price = 0;
        for (int i = 0;i < getCount();i++){
            price += getItem(i).old_money;
        }
        return price;
    }
}
