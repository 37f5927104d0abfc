/*
 * Shows selectable tags and keeps at most one of them marked. The selection lives in each
 * SelectableItem's isSelect flag, which onBindView reads to choose the main or grey shape.
 * setSelectedPosition rewrites the flag on every item and then refreshes the list.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.SelectableItem;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class TagAdapter extends BaseAdapter2<SelectableItem> {

    public TagAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagHolder();
    }

    public final class TagHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView textView;

        private TagHolder() {
            super(R.layout.item_dg_tag);
            textView = findViewById(R.id.tv_text);
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void onBindView(int position) {

            SelectableItem bean = getItem(position);
            textView.setText(bean.name);

            // Both branches set the background and the text colour, so a recycled view drops the
            // previous tag's style.
            if(bean.isSelect) {
                textView.setBackground(getContext().getDrawable(R.drawable.shape_main_qian_y_4));
                textView.setTextColor(getColor(R.color.mainColor));
            } else {
                textView.setBackground(getContext().getDrawable(R.drawable.shape_gray_y_4));
                textView.setTextColor(getColor(R.color.text_1));
            }


        }
    }

    /**
     * Clears every item except the one at position, which is set; e.g. position 1 of three tags
     * gives false, true, false. A position outside the list clears all tags.
     */
    public void setSelectedPosition(int position) {
        for (int i = 0; i < getCount(); i++) {
            SelectableItem bean = getItem(i);
            bean.isSelect = i == position;
        }
        // Refreshes every row, since the previously selected row changed as well.
        notifyDataSetChanged();
    }

}
