/*
 * Renders course chapters as expandable rows, each holding a nested list of child items. The
 * selectable flag chooses which nested adapter a row uses, handouts or course hours; collapsible
 * is passed to the course-hour adapter through setFree; and each chapter's isShow flag decides
 * whether the nested list is filled or emptied, along with the arrow icon. Child taps go to
 * ChildClickListener with both the chapter position and the child position. The flags are read at
 * bind time, so they should be set before data is shown.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.CourseDetail;

public final class CourseTopAdapter extends BaseAdapter2<CourseDetail.CourseChapter> {

    /**
     * Passed as the free flag of each course-hour child adapter; it has no effect in selectable
     * mode.
     */
    private boolean collapsible;
    private boolean selectable;

    private ChildClickListener childClickListener;

    public void setCollapsible(boolean collapsible){
        this.collapsible = collapsible;
    }
    /**
     * The child click lambdas call this listener directly, so it has to be set before any child
     * can be tapped.
     */
    public void setChildClickListener(ChildClickListener childClickListener){
        this.childClickListener = childClickListener;
    }

    public void setSelectable(boolean selectable){
        this.selectable = selectable;
    }

    public CourseTopAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public CourseTopHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseTopHolder();
    }

    public final class CourseTopHolder extends BaseAdapter2<?>.ViewHolder {
        private final TextView titleView;
        private final ImageView tagView;
        private final WrapRecyclerView listView;

        private CourseAdapter2 courseHourAdapter;
        private CourseAdapter3 handoutAdapter;


        private CourseTopHolder() {
            super(R.layout.item_course_top);
            titleView = findViewById(R.id.tv_title);
            tagView = findViewById(R.id.iv_tag);
            listView = findViewById(R.id.rv_list);
        }

        @Override
        public void onBindView(int position) {
            CourseDetail.CourseChapter chapter = getItem(position);

            titleView.setText(chapter.name);

            // A fresh child adapter is created on every bind, so a recycled row never keeps the
            // previous chapter's items or click handler.
            if (selectable){

                handoutAdapter = new CourseAdapter3(getContext());

                // The lambda captures this row's position, so tapping child 2 of chapter 1 reports
                // (1, 2).
                handoutAdapter.setOnItemClickListener((recyclerView, itemView, childPosition) -> childClickListener.onChildClick(position,childPosition));

                listView.setAdapter(handoutAdapter);

            }else {
                courseHourAdapter = new CourseAdapter2(getContext());

                courseHourAdapter.setFree(collapsible);

                courseHourAdapter.setOnItemClickListener((recyclerView, itemView, childPosition) -> childClickListener.onChildClick(position,childPosition));

                listView.setAdapter(courseHourAdapter);

            }

            // A collapsed chapter clears its child adapter instead of hiding the list, so the
            // nested view renders empty.
            if (chapter.isShow) {
                tagView.setImageResource(R.drawable.cou_shang);

                if (selectable){
                    handoutAdapter.setData(chapter.handout);
                }else {
                    courseHourAdapter.setData(chapter.course_hour);
                }

            } else {
                tagView.setImageResource(R.drawable.cou_xia);

                if (selectable){
                    handoutAdapter.clearData();
                }else {
                    courseHourAdapter.clearData();
                }
            }
        }
    }

    /**
     * Receives the outer chapter index and the index within that chapter's nested list.
     */
    public interface ChildClickListener{
        void onChildClick(int position,int childPosition);
    }

}
