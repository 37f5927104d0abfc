/*
 * Displays a study-progress list in which each subject row shows its name, a percentage label and
 * a matching progress bar.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.CourseSelection;

public final class ProgressAdapter extends BaseAdapter2<CourseSelection.KemuItem> {

    public ProgressAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public ProgressHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProgressHolder();
    }

    public final class ProgressHolder extends BaseAdapter2<?>.ViewHolder {
        private final ProgressBar progressBar;
        private final TextView textView;
        private final TextView numView;

        private ProgressHolder() {
            super(R.layout.item_xxbg);
            progressBar = findViewById(R.id.progress_bg);
            textView = findViewById(R.id.tv_text);
            numView = findViewById(R.id.tv_num);
        }

        @Override
        public void onBindView(int position) {
            CourseSelection.KemuItem item = getItem(position);

            textView.setText(item.name);
            // course_notes_num feeds both this label and the bar, so a value of 40 shows "40%".
            numView.setText(item.course_notes_num+"%");

            // Fills the bar to the same number out of its maximum, which is set by the layout or
            // the ProgressBar default.
            progressBar.setProgress(item.course_notes_num);

        }
    }
}
