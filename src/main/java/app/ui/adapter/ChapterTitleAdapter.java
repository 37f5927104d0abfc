/*
 * Shows class course items as plain text rows; each row binds only the item's title into the
 * item_dh_class layout, while the base adapter supplies the data list and item lookup.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.CourseSelection;

public final class ChapterTitleAdapter extends BaseAdapter2<CourseSelection.ClassCourseItem> {

    public ChapterTitleAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public ChapterTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChapterTitleHolder();
    }

    public final class ChapterTitleHolder extends BaseAdapter2<?>.ViewHolder {

        private final TextView titleView;

        private ChapterTitleHolder() {
            super(R.layout.item_dh_class);
            // The text view is looked up once per holder, so each bind only swaps the title text.
            titleView = findViewById(R.id.tv_text);
        }

        @Override
        public void onBindView(int position) {
            CourseSelection.ClassCourseItem item = getItem(position);

            titleView.setText(item.title);

        }

    }
}
