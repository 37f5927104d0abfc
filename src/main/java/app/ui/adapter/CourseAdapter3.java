/*
 * Binds each HandoutItem to an item_course_pdh row that shows only its title; the adapter keeps no
 * state or listeners beyond what BaseAdapter2 provides.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.HandoutItem;

public  final class CourseAdapter3 extends BaseAdapter2<HandoutItem> {
    public CourseAdapter3(Context context) { super(context); }
    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseViewHolder();
    }

    public final class CourseViewHolder extends ViewHolder   {
        private final TextView titleView;
        private CourseViewHolder() {
            super(R.layout.item_course_pdh);
            titleView = (TextView) findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position) {
            HandoutItem item = CourseAdapter3.this.getItem(position);
            // The title is the only field bound; no other HandoutItem data is displayed in this
            // row.
            titleView.setText(item.title);
        }

    }

}
