/*
 * Shows one row per question type of an exam summary: a composed heading and the type's
 * description.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.ExamSummary;

public final class ExamScoreAdapter extends BaseAdapter2<ExamSummary.TypeScore> {

    public ExamScoreAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public ExamScoreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExamScoreHolder();
    }

    public final class ExamScoreHolder extends BaseAdapter2<?>.ViewHolder {
        private final TextView titleView;
        private final TextView descView;

        private ExamScoreHolder() {
            super(R.layout.item_qus_about);
            titleView = findViewById(R.id.tv_title);
            descView = findViewById(R.id.tv_desc);
        }

        @Override
        public void onBindView(int position) {
            ExamSummary.TypeScore typeScore = getItem(position);

            // The heading appends the question count, the score per question and the total, for
            // example a title followed by （共20题，每题2分，共40分）; the total comes from score_count as
            // given and is not computed from count times score.
            titleView.setText(typeScore.title + "（共" + typeScore.questions_count + "题，每题" + typeScore.score + "分，共" + typeScore.score_count + "分）");
            descView.setText(typeScore.desc);

        }
    }
}
