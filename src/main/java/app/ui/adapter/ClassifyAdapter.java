/*
 * Shows course categories as text rows and highlights one of them. onBindView picks the
 * highlighted row from two adapter fields, selectedPosition and editMode. When no position has
 * been picked, it falls back to the category id stored in AppConfig. Both setters only store a
 * value, so the caller has to refresh the list for a new highlight to appear.
 */
package app.ui.adapter;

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
 *    desc    : 分类Adapter
 */
public final class ClassifyAdapter extends BaseAdapter2<CourseCategory> {

    public ClassifyAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ClassifyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClassifyHolder();
    }

    /**
     * -1 means no row has been picked; outside edit mode this lets the saved category id decide
     * the highlight.
     */
    private int selectedPosition = -1;
    private boolean editMode = false;

    public final class ClassifyHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView textView;

        private ClassifyHolder() {
            super(R.layout.item_fenlei);
            textView = findViewById(R.id.tv_text);
        }

        @Override
        public void onBindView(int position) {
            CourseCategory bean = getItem(position);
            textView.setText(bean.name);

            // In edit mode only selectedPosition counts; with -1 no row matches, so every row is
            // drawn white.
            if(editMode) { //编辑模式处理
                if(position == selectedPosition) {
                    // Highlighted style is the window background colour with the main text colour.
                    // Every other row is reset to white with text_1, which a recycled row needs.
                    textView.setBackgroundColor(getColor(R.color.common_window_background_color));
                    textView.setTextColor(getColor(R.color.mainColor));
                } else {
                    textView.setBackgroundColor(getColor(R.color.white));
                    textView.setTextColor(getColor(R.color.text_1));
                }
            } else {
                // A picked position overrides the saved category. With selectedPosition 2, only
                // row 2 is highlighted, even if another row holds the saved id.
                if (selectedPosition != -1) {
                    if (position == selectedPosition) {
                        textView.setBackgroundColor(getColor(R.color.common_window_background_color));
                        textView.setTextColor(getColor(R.color.mainColor));
                    } else {
                        textView.setBackgroundColor(getColor(R.color.white));
                        textView.setTextColor(getColor(R.color.text_1));
                    }
                } else {
                    // With nothing picked yet, the row whose id equals AppConfig's category id is
                    // highlighted; bean.id must not be null.
                    if(bean.id.equals(AppConfig.getInstance().getCategoryId())) {
                        textView.setBackgroundColor(getColor(R.color.common_window_background_color));
                        textView.setTextColor(getColor(R.color.mainColor));
                    } else {
                        textView.setBackgroundColor(getColor(R.color.white));
                        textView.setTextColor(getColor(R.color.text_1));
                    }
                }
            }
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
