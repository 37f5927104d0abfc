/*
 * Lists exam records for a ranking screen: each row shows the title, the participant count and a
 * rounded cover image. subjectMode switches the rank line and the mode label. Mode 1 shows the
 * user's own ranking with its icon and labels the row single-subject; any other value blanks the
 * rank, hides the icon and labels the row all-subject.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.config.ImageLoader;
import app.model.ExamRecordPage;

public final class RankingAdapter extends BaseAdapter2<ExamRecordPage.ExamRecord> {

    /**
     * Defaults to 0, which binds as all-subject mode; rows bound before it is set use that
     * default.
     */
    private int subjectMode;

    public void setSubjectMode(int subjectMode){
        this.subjectMode = subjectMode;
    }

    public RankingAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public RankingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankingHolder();
    }

    public final class RankingHolder extends BaseAdapter2<?>.ViewHolder {
        private final TextView titleView;
        private final TextView countView;
        private final TextView rankView;
        private final TextView typeView;
        private final ImageView picView;
        private final ImageView rankIcon;

        private RankingHolder() {
            super(R.layout.item_qus_top_cgms_list);
            titleView = findViewById(R.id.tv_title);
            countView = findViewById(R.id.tv_num);
            rankView = findViewById(R.id.tv_pm);
            typeView = findViewById(R.id.tv_type);
            picView = findViewById(R.id.iv_pic);
            rankIcon = findViewById(R.id.iv_pm);
        }

        @Override
        public void onBindView(int position) {
            ExamRecordPage.ExamRecord item = getItem(position);

            titleView.setText(item.title);

            countView.setText("参与人数 "+item.count);
            ImageLoader.loadRoundedPath(getContext(), picView, item.img);

            // Only the exact value 1 selects single-subject mode; 0, 2 or any other value takes
            // the else branch.
            if (subjectMode == 1){
                rankView.setText("我的排名 "+item.my_ranking);
                rankIcon.setVisibility(View.VISIBLE);
                typeView.setText("单科模式");
            }else {
                // The rank text is cleared explicitly so a recycled row bound in mode 1 doesn't
                // keep an old ranking.
                rankView.setText("");
                rankIcon.setVisibility(View.GONE);
                typeView.setText("全科模式");
            }
        }
    }

}
