/*
 * Shows GroupItem tags whose highlighted or gray look follows each item's isSelect flag, and
 * selectOnly gives single selection over that flag. clearSelection and toggleSelection work on the
 * separate isSelect_buy flag, which onBindView in this adapter does not read.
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

public  final class TagAdapter2 extends BaseAdapter2<GroupItem> {
    public TagAdapter2(Context context) { super(context); }
    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder();
    }

    public final class TagViewHolder extends ViewHolder {
        private final TextView textView;
        private TagViewHolder() {
            super(R.layout.item_th_tag);
            textView = (TextView) findViewById(R.id.tv_text);
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void onBindView(int position) {
            GroupItem item = TagAdapter2.this.getItem(position);
            textView.setText(item.name);
            if (item.isSelect) {
                textView.setBackground(TagAdapter2.this.getContext().getDrawable(R.drawable.shape_main_qian_y_4));
                textView.setTextColor(TagAdapter2.this.getColor(R.color.mainColor));
            }
            else {
                textView.setBackground(TagAdapter2.this.getContext().getDrawable(R.drawable.shape_gray_y_4));
                textView.setTextColor(TagAdapter2.this.getColor(R.color.text_3));
            }
        }
    }

    /**
     * Resets isSelect_buy on every item and rebinds all rows; isSelect is left unchanged.
     */
    public void clearSelection() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).isSelect_buy = false;
        }
        notifyDataSetChanged();
    }
    /**
     * Flips isSelect_buy on one item and then rebinds every row, not only the changed one.
     */
    public void toggleSelection(int position) {
        getItem(position).isSelect_buy = !getItem(position).isSelect_buy;
        notifyDataSetChanged();
    }
    /**
     * Example: with four items, selectOnly(2) leaves only item 2 selected; a position outside the
     * list clears every item.
     */
    public void selectOnly(int position) {
        for (int i = 0; i < getCount(); i++) {//最后选中的
            getItem(i).isSelect = (i == position);
        }
        notifyDataSetChanged();
    }
}
