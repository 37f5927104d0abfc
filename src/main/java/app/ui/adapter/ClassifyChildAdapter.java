/*
 * Shows the sub-subjects of a category as tag-style rows. The row whose id matches the child
 * category id stored in AppConfig is marked. editMode, set through setEditMode, turns the mark
 * off, and every row then gets the plain white shape. The setter only stores the flag, so the
 * caller has to refresh the list for it to take effect.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.config.AppConfig;
import app.model.CourseCategory;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

/**
 *    desc    : 子科目adapter
 */
public final class ClassifyChildAdapter extends BaseAdapter2<CourseCategory.CourseCategoryChild> {

    public ClassifyChildAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ClassifyChildHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClassifyChildHolder();
    }

    public final class ClassifyChildHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView textView;

        private ClassifyChildHolder() {
            super(R.layout.item_fenlei_child);
            textView = findViewById(R.id.tv_text);
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void onBindView(int position) {
            CourseCategory.CourseCategoryChild bean = getItem(position);
            textView.setText(bean.name);
            // Edit mode draws all rows unmarked, whatever the saved child id is.
            if(editMode) {
                textView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bai_y_xiao));
                textView.setTextColor(getColor(R.color.text_1));
            } else {
                // Only the row with the saved child id gets the main-colour shape with white text;
                // bean.id must not be null. Both branches set the background and the text colour,
                // so a recycled row loses any earlier mark.
                if(bean.id.equals(AppConfig.getInstance().getCategoryChildId())) {
                    textView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_main_y_xiao));
                    textView.setTextColor(getColor(R.color.white));
                } else {
                    textView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bai_y_xiao));
                    textView.setTextColor(getColor(R.color.text_1));
                }
            }
        }
    }

    /**
     * Read on each bind; the default false means rows are marked normally.
     */
    private boolean editMode = false;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

}
