/*
 * Shows products as selectable tags and keeps the selection in each item's own isSelect flag, not
 * in the adapter. The bind step paints selected tags with the main colour and a highlighted
 * background, and all others in grey. clearSelection, toggleItem and selectOnly change the flags
 * and refresh all rows, which supports both multi-select and single-select use, while the two
 * getters total the current and original prices of the selected items.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.CategoryProduct;

public final class SelectableTagAdapter extends BaseAdapter2<CategoryProduct> {

    public SelectableTagAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public SelectableTagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectableTagHolder();
    }

    public final class SelectableTagHolder extends BaseAdapter2<?>.ViewHolder {

        private final TextView titleView;

        private SelectableTagHolder() {
            super(R.layout.item_dg_tag);
            titleView = findViewById(R.id.tv_text);
        }

        @Override
        @SuppressLint("UseCompatLoadingForDrawables")
        public void onBindView(int position) {
            CategoryProduct item = getItem(position);
            titleView.setText(item.title);

            // Both branches set the background and the text colour, so a recycled tag never keeps
            // the other state's look.
            if (item.isSelect){

                titleView.setBackground(getContext().getDrawable(R.drawable.shape_main_qian_y_4));
                titleView.setTextColor(getColor(R.color.mainColor));

            }else {
                titleView.setBackground(getContext().getDrawable(R.drawable.shape_gray_y_4));
                titleView.setTextColor(getColor(R.color.text_1));

            }

        }

    }

    public void clearSelection(){
        for (int i = 0;i < getCount();i++){
            // Resets every item's flag; the refresh that follows repaints every tag in the
            // unselected style.
            getItem(i).isSelect = false;
        }
        notifyDataSetChanged();
    }

    public void toggleItem(int position){
        // Flips one tag without touching the others, giving multi-select; the whole list is still
        // refreshed even though only one item changed.
        getItem(position).isSelect = !getItem(position).isSelect;

        notifyDataSetChanged();

    }

    /**
     * Rewrites every flag, so selecting position 2 in a list of 4 leaves only item 2 selected; a
     * position outside the list clears every selection.
     */
    public void selectOnly(int position){

        for (int i = 0;i < getCount();i++){
            getItem(i).isSelect = i == position;

        }
        notifyDataSetChanged();
    }

    /**
     * Sums money over selected items only; with none selected it returns 0, and selected prices 50
     * and 30 give 80.
     */
    public float getSelectedMoney(){
        float selectedMoney = 0;
        for (int i = 0;i < getCount();i++){
            if (getItem(i).isSelect){
                selectedMoney += getItem(i).money;
            }
        }
        return selectedMoney;
    }

    /**
     * Same loop over old_money, so selected old prices 60 and 40 give 100.
     */
    public float getSelectedOldMoney(){
        float selectedMoney = 0;
        for (int i = 0;i < getCount();i++){
            if (getItem(i).isSelect){
                selectedMoney += getItem(i).old_money;
            }
        }
        return selectedMoney;
    }


}
