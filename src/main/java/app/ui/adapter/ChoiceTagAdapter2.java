/*
 * Shows selectable tags built from GroupItem rows and keeps two separate selection flags on the
 * items. isSelect is the single choice set by selectOnly, and isSelect_buy is the multi choice
 * changed by toggleSelection and clearSelection and summed by getSelectedPrice. The multiSelect
 * field decides which flag onBindView reads to pick the highlighted or gray look. Each selection
 * change edits the items in place and calls notifyDataSetChanged so all rows rebind.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.GroupItem;

public  final class ChoiceTagAdapter2 extends BaseAdapter2<GroupItem> {
    public ChoiceTagAdapter2(Context context) { super(context); }
    /**
     * Defaults to false, so highlighting follows isSelect until setMultiSelect(true) is called.
     */
    private boolean multiSelect=false;
    @NonNull
    @Override
    public ChoiceTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChoiceTagViewHolder();
    }

    public final class ChoiceTagViewHolder extends ViewHolder  {
        private final TextView textView;
        private ChoiceTagViewHolder() {
            super(R.layout.item_dg_tag);
            textView = (TextView) findViewById(R.id.tv_text);

        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void onBindView(int position) {
            GroupItem item = ChoiceTagAdapter2.this.getItem(position);
            textView.setText(item.name);
            if(multiSelect) {
                if (item.isSelect_buy) {
                    textView.setBackground(ChoiceTagAdapter2.this.getContext().getDrawable(R.drawable.shape_main_qian_y_4));
                    textView.setTextColor(ChoiceTagAdapter2.this.getColor(R.color.mainColor));
                } else {
                    textView.setBackground(ChoiceTagAdapter2.this.getContext().getDrawable(R.drawable.shape_gray_y_4));
                    textView.setTextColor(ChoiceTagAdapter2.this.getColor(R.color.text_1));
                }
            }
            else {
                if (item.isSelect) {
                    textView.setBackground(ChoiceTagAdapter2.this.getContext().getDrawable(R.drawable.shape_main_qian_y_4));
                    textView.setTextColor(ChoiceTagAdapter2.this.getColor(R.color.mainColor));
                } else {
                    textView.setBackground(ChoiceTagAdapter2.this.getContext().getDrawable(R.drawable.shape_gray_y_4));
                    textView.setTextColor(ChoiceTagAdapter2.this.getColor(R.color.text_1));
                }
            }
        }
    }

    /**
     * Changes only the field; rows already on screen keep their look until the next
     * notifyDataSetChanged or rebind.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
    public void clearSelection() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).isSelect_buy = false;
        }
        notifyDataSetChanged();
    }
    public void toggleSelection(int position) {
        getItem(position).isSelect_buy = !getItem(position).isSelect_buy;
        notifyDataSetChanged();
    }
    /**
     * Adds the money of every item with isSelect_buy set, so an empty or unselected list gives
     * 0.0. Example: selected items at 30.0 and 19.5 give 49.5.
     */
    public float getSelectedPrice() {
        float money = 0.0f;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isSelect_buy)
                money += getItem(i).money;
        }
        return money;
    }

    /**
     * Leaves exactly the item at position with isSelect set; a position outside 0 to getCount() -
     * 1 clears every item.
     */
    public void selectOnly(int position) {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).isSelect = (i == position);
        }
        notifyDataSetChanged();
    }
}
