/*
 * Lists LessonInfo titles in item_course_child rows and shows a tv_st badge on lessons whose
 * is_charge_switch is "0", unless the whole adapter has been marked free through setFree.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.LessonInfo;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class CourseAdapter2 extends BaseAdapter2<LessonInfo> {

    /**
     * Defaults to false. setFree does not refresh the list, so a new value affects only rows bound
     * afterwards.
     */
    private boolean free;

    public CourseAdapter2(Context context) {
        super(context);
    }

    @NonNull

    @Override

    public CourseAdapter2.CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new CourseAdapter2.CourseViewHolder();

    }


    public void setFree(boolean free) {
        this.free = free;
    }

    public final class CourseViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView titleView;
        private final TextView statusView;


        @Override
        public void onBindView(int position) {

            LessonInfo item = getItem(position);

            titleView.setText(item.title);

            // For example, "0" with free false shows the badge; "1", or any value once free is
            // true, hides it.
            if (item.is_charge_switch.equals("0") && !free) {
                statusView.setVisibility(View.VISIBLE);
            } else {
                statusView.setVisibility(View.GONE);
            }

        }

        {
            titleView = findViewById(R.id.tv_title);
            statusView = findViewById(R.id.tv_st);

        }


        private CourseViewHolder() {

            super(R.layout.item_course_child);

        }

    }

}
