/*
 * Adapter that shows SelectItem entries as tag labels, styled by each item's isSelect flag.
 * Callers supply data through BaseAdapter2 and call selectSingle when a tag is tapped.
 * selectSingle then calls notifyDataSetChanged, so every row rebinds and onBindView redraws the
 * selected and unselected styles.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zh.liqi.R;

import androidx.annotation.NonNull;

import app.base.BaseAdapter2;
import app.model.SelectItem;

public final class ChoiceTagAdapter extends BaseAdapter2<SelectItem> {

    public ChoiceTagAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ChoiceTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChoiceTagViewHolder();
    }

    public final class ChoiceTagViewHolder extends ViewHolder {
        private final TextView label;
        ChoiceTagViewHolder() {
            super(R.layout.item_dg_tag);
            label = findViewById(R.id.tv_text);
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void onBindView(int position) {
            SelectItem data = getItem(position);
            label.setText(data.title);
            // Both branches set the background and the text color, because a recycled holder may
            // still carry the other state's styling.
            if(data.isSelect){
                label.setBackground(getContext().getDrawable(R.drawable.shape_main_qian_y_4));
                label.setTextColor(getColor(R.color.mainColor));
            }else{
                label.setBackground(getContext().getDrawable(R.drawable.shape_gray_y_4));
                label.setTextColor(getColor(R.color.text_1));
            }
        }
    }


    /**
     * Marks only the given position as selected and clears all others. A position outside
     * 0..count-1 leaves nothing selected. Example: with a count of 3 and position 1, the flags
     * become false, true, false.
     */
    public void selectSingle(int position) {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).isSelect = i == position;
        }
        notifyDataSetChanged();
    }

}
