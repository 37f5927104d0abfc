/*
 * Shows plain strings as tag labels in the item_home_tag layout. CourseAdapter creates one of
 * these per course row, filled with that course's split label list.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zh.liqi.R;

import androidx.annotation.NonNull;

import app.base.BaseAdapter2;

public final class HomeTagAdapter extends BaseAdapter2<String> {

    public HomeTagAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public HomeTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeTagViewHolder();
    }

    public final class HomeTagViewHolder extends ViewHolder {
        private final TextView label;
        HomeTagViewHolder() {
            super(R.layout.item_home_tag);
            label = findViewById(R.id.tv_text);
        }

        @Override
        public void onBindView(int position) {
            // The item string is shown as is. Unlike the choice tag adapters, this adapter keeps
            // no selection state.
            label.setText(getItem(position));
        }
    }

}
