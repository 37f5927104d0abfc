/*
 * Shows a list of yearly score entries, each with its score text and the year followed by the
 * Chinese year suffix.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.ExamSummary;

public final class ScoreYearAdapter extends BaseAdapter2<ExamSummary.YearScore> {

    public ScoreYearAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public ScoreYearHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScoreYearHolder();
    }

    public final class ScoreYearHolder extends BaseAdapter2<?>.ViewHolder {
        private final TextView numView;
        private final TextView yearView;

        private ScoreYearHolder() {
            super(R.layout.item_qus_about_year);
            numView = findViewById(R.id.tv_num);
            yearView = findViewById(R.id.tv_year);
        }

        @Override
        public void onBindView(int position) {
            ExamSummary.YearScore item = getItem(position);

            // The score is handed to setText as is, with no formatting or unit added.
            numView.setText(item.score);
            // Appends 年 to the year value, so the label reads as the number followed by that
            // suffix.
            yearView.setText(item.year + "年");

        }
    }
}
