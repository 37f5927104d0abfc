/*
 * Shows MajorItem entries as selectable tags. Each label is either years_number or name depending
 * on showYears, and the style follows the item's isSelect flag. Callers get multi-select with
 * toggleSelect or single-select with selectSingle, reset with clearSelection, and read the result
 * with getSelectedIds. toggleSelect, selectSingle and clearSelection end with
 * notifyDataSetChanged, but setShowYears does not, so a label change appears only on the next
 * bind.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zh.liqi.R;

import androidx.annotation.NonNull;

import app.base.BaseAdapter2;
import app.config.CommonUtils;
import app.model.MajorItem;

import java.util.ArrayList;
import java.util.List;

public final class YearTagAdapter extends BaseAdapter2<MajorItem> {
    /**
     * When this is false, which is the default, labels use name.
     */
    private boolean showYears = false;

    public YearTagAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public YearTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new YearTagViewHolder();
    }

    public final class YearTagViewHolder extends ViewHolder {
        private final TextView label;

        YearTagViewHolder() {
            super(R.layout.item_dg_tag);
            label = findViewById(R.id.tv_text);
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void onBindView(int position) {
            MajorItem data = getItem(position);
            if (showYears) {
                label.setText(data.years_number);
            } else {
                label.setText(data.name);
            }
            // Both branches set the background and the text color, so a recycled row shows the
            // current state only.
            if (data.isSelect) {
                label.setBackground(getContext().getDrawable(R.drawable.shape_main_qian_y_4));
                label.setTextColor(getColor(R.color.mainColor));
            } else {
                label.setBackground(getContext().getDrawable(R.drawable.shape_gray_y_4));
                label.setTextColor(getColor(R.color.text_1));
            }
        }
    }

    /**
     * Flips only this item's flag and leaves the others unchanged, which gives multi-select
     * behaviour.
     */
    public void toggleSelect(int position) {
        getItem(position).isSelect = !getItem(position).isSelect;
        notifyDataSetChanged();
    }

    /**
     * Leaves only the given position selected. A position outside 0..count-1 clears every item.
     */
    public void selectSingle(int position) {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).isSelect = i == position;
        }
        notifyDataSetChanged();
    }

    public void setShowYears(boolean showYears) {
        this.showYears = showYears;
    }

    /**
     * Collects the ids of selected items in list order and joins them with
     * CommonUtils.joinWithComma. Example: with items a, b and c, and a and c selected, the list
     * [a, c] is joined. With no selection, an empty list is passed.
     */
    public String getSelectedIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isSelect) {
                ids.add(getItem(i).id);
            }
        }
        return CommonUtils.joinWithComma(ids);
    }

    /**
     * Returns the name of the item at this position, whatever showYears is set to.
     */
    public String getName(int position) {
        return getItem(position).name;
    }

    /**
     * Clears every flag and then rebinds all rows.
     */
    public void clearSelection() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).isSelect = false;
        }
        notifyDataSetChanged();
    }
}
