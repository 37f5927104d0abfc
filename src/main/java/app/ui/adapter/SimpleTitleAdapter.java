/*
 * Shows group items as single-line text rows, binding each item's title into the item_dh_class
 * layout, the same row layout that ChapterTitleAdapter uses.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.GroupItem;

public final class SimpleTitleAdapter extends BaseAdapter2<GroupItem> {

    public SimpleTitleAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public SimpleTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SimpleTitleHolder();
    }

    public final class SimpleTitleHolder extends BaseAdapter2<?>.ViewHolder {
        private final TextView titleView;

        private SimpleTitleHolder() {
            super(R.layout.item_dh_class);
            titleView = findViewById(R.id.tv_text);
        }

        @Override
        public void onBindView(int position) {
            GroupItem item = getItem(position);
            // Only title is read; every other field of the item is ignored by this row.
            titleView.setText(item.title);

        }
    }
}
