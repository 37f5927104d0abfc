/*
 * Lists chapter practice sections with a title, a done count and a total. As its own item click
 * listener, it opens QusDetailActivity for a tapped section. The launch carries the section's id
 * and title, the chapterId and type stored on the adapter, and a ScoreConfig built from the
 * section's four score fields. setChapterId and setType need to be called before a tap; otherwise
 * the extras carry null and 0.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusDetailActivity;

import app.base.BaseAdapter2;
import app.model.ExamRecordPage;
import app.model.ScoreConfig;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class QuestionChapterAdapter extends BaseAdapter2<ExamRecordPage.ExamRecord.ExamRecordItem> implements BaseAdapter.OnItemClickListener {

    private String chapterId;
    private int type;

    public QuestionChapterAdapter(Context context) {
        super(context);

        // Registered in the constructor, so each instance handles its own row taps without any
        // wiring by the caller.
        setOnItemClickListener(this);

    }

    @NonNull
    @Override
    public QuestionChapterAdapter.QuestionChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuestionChapterAdapter.QuestionChapterViewHolder();
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public final class QuestionChapterViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView titleView;
        private final TextView doneView;
        private final TextView countView;


        @Override
        public void onBindView(int position) {
            ExamRecordPage.ExamRecord.ExamRecordItem examRecordItem = getItem(position);

            titleView.setText(examRecordItem.title);
            doneView.setText(examRecordItem.done);
            // done and count are shown exactly as the item holds them.
            countView.setText(examRecordItem.count);
        }

        {
            titleView = findViewById(R.id.tv_title);
            doneView = findViewById(R.id.tv_yz);
            countView = findViewById(R.id.tv_total);

        }

        private QuestionChapterViewHolder() {
            super(R.layout.item_qus_zjlx_child);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        // 章节练习 分数配置
        ScoreConfig scoreConfig = new ScoreConfig();
        // A fresh ScoreConfig is built for each tap from the tapped item's checkbox, judge,
        // position and radio scores.
        scoreConfig.checkbox_score = getItem(position).checkbox_score;
        scoreConfig.judge_score = getItem(position).judge_score;
        scoreConfig.position_score = getItem(position).position_score;
        scoreConfig.radio_score = getItem(position).radio_score;


        // ScoreConfig goes in as the "bean" extra, which compiles only because it is Serializable
        // or Parcelable. The title goes under "name" and the section id under "section_id".
        getContext().startActivity(new Intent(getContext(), QusDetailActivity.class)
                .putExtra("section_id",getItem(position).id)
                .putExtra("chapter_id", chapterId)
                .putExtra("type",type)
                .putExtra("bean",scoreConfig)
                .putExtra("name",getItem(position).title));
    }
}
