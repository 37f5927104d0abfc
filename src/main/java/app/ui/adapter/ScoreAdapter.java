/*
 * Binds exam result detail items to simple rows that pair each item's title with its total score
 * plus a fixed suffix. There is no click handling or selection; the adapter only renders the data
 * it is given through BaseAdapter2.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zh.liqi.R;

import androidx.annotation.NonNull;

import app.base.BaseAdapter2;
import app.model.ExamRanking;

public final class ScoreAdapter extends BaseAdapter2<ExamRanking.ExamRankingDetail.ExamRankingDetailItem> {

    public ScoreAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScoreViewHolder();
    }

    public final class ScoreViewHolder extends ViewHolder {
        private final TextView tv_title;
        private final TextView tv_fs;

        ScoreViewHolder() {
            super(R.layout.item_qus_kscj);
            tv_title = findViewById(R.id.tv_title);
            tv_fs = findViewById(R.id.tv_fs);
        }

        @Override
        public void onBindView(int position) {
            ExamRanking.ExamRankingDetail.ExamRankingDetailItem item = getItem(position);
            tv_title.setText(item.title);
            // totalscore is concatenated as is, so its own string form decides how the number
            // looks.
            tv_fs.setText(item.totalscore + "分");
        }
    }

}
