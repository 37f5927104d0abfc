/*
 * Lists a user's submitted exam records. Each row shows the title, a label for the record type,
 * the submit time, and the number of right answers out of the question total. Each row also offers
 * three actions that open other screens: retaking the exam, reviewing the analysis from the first
 * question, and viewing the report. A ScoreConfig built from the record's per-type scores is
 * shared by the retake and report intents.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusDetailActivity;
import com.zh.liqi.ui.activity.QusDetailJieXiActivity;
import com.zh.liqi.ui.activity.QusReportActivity;

import app.base.BaseAdapter2;
import app.model.ExamRecordPage;
import app.model.ScoreConfig;
import com.hjq.base.BaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class RecordListAdapter extends BaseAdapter2<ExamRecordPage.ExamRecord> {

    public RecordListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder();
    }

    public final class RecordViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView titleView;
        private final TextView typeView;
        private final TextView timeView;
        private final TextView rightView;
        private final TextView countView;
        private final LinearLayout takeLayout;
        private final LinearLayout analysisLayout;
        private final LinearLayout reportLayout;

        private RecordViewHolder() {
            super(R.layout.item_qus_recoed_list);
            titleView = findViewById(R.id.tv_title);
            typeView = findViewById(R.id.tv_type);
            timeView = findViewById(R.id.tv_time);
            rightView = findViewById(R.id.tv_right);
            countView = findViewById(R.id.tv_count);
            takeLayout = findViewById(R.id.ll_take);
            analysisLayout = findViewById(R.id.ll_jiexi);
            reportLayout = findViewById(R.id.ll_bg);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            ExamRecordPage.ExamRecord item = getItem(position);
            titleView.setText(item.title);
            timeView.setText("提交时间: " + item.createtime);
            // rightView and countView together read as right/total. A list whose user_isright
            // values are "1", "0", "1" shows "2" and "/3".
            countView.setText("/" + item.list.size());

            // Maps type codes 1 to 6 to labels. Any other code hits default, which leaves typeView
            // unchanged, so a recycled row keeps its earlier label.
            switch (item.type) {
                case 1:
                    typeView.setText("章节练习");
                    break;
                case 2:
                    typeView.setText("历年真题");
                    break;
                case 3:
                    typeView.setText("模拟练习");
                    break;
                case 4:
                    typeView.setText("仿真模考");
                    break;
                case 5:
                    typeView.setText("闯关模式");
                    break;
                case 6:
                    typeView.setText("高频错题");
                    break;
                default:
                    break;
            }

            // Only the count of matching entries is used. user_isright must be non-null for every
            // entry, and only the exact string "1" counts as right.
            List<String> rightCount = new ArrayList<>();
            for (int i = 0; i < item.list.size(); i++) {
                if (item.list.get(i).user_isright.equals("1")) {
                    rightCount.add(item.list.get(i).user_isright);
                }
            }
            rightView.setText("" + rightCount.size());

            // Built once per bind from the record's checkbox, judge, position and radio scores,
            // then captured by the retake and report listeners.
            ScoreConfig bean = new ScoreConfig()
                .setCheckbox_score(getItem(position).checkbox_score)
                .setJudge_score(getItem(position).judge_score)
                .setPosition_score(getItem(position).position_score)
                .setRadio_score(getItem(position).radio_score);

            // In the retake intent, the "section_id" extra carries the record's examination_id and
            // "chapter_id" carries its section_id, the same mapping the report intent uses.
            takeLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getContext()
                            .startActivity(
                                new Intent(getContext(), QusDetailActivity.class)
                                    .putExtra("section_id", getItem(position).examination_id)
                                    .putExtra("chapter_id", getItem(position).section_id)
                                    .putExtra("type", getItem(position).type)
                                    .putExtra("time", getItem(position).duration)
                                    .putExtra("bean", bean)
                                    .putExtra("name", getItem(position).title));
                    }
                });

            // The analysis starts at index 0 with the full question list. The cast needs the
            // list's runtime class to implement Serializable, or it throws ClassCastException on
            // click.
            analysisLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getContext()
                            .startActivity(
                                new Intent(getContext(), QusDetailJieXiActivity.class)
                                    .putExtra("list", (Serializable) getItem(position).list)
                                    .putExtra("index", 0)
                                    .putExtra("type", getItem(position).type)
                                    .putExtra("from", "record")
                                    .putExtra("name", getItem(position).title));
                    }
                });

            reportLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // "time" carries the duration, as in the retake intent; the submit time
                        // goes under "createtime".
                        getContext()
                            .startActivity(
                                new Intent(getContext(), QusReportActivity.class)
                                    .putExtra("list", (Serializable) getItem(position).list)
                                    .putExtra("from", "record")
                                    .putExtra("name", getItem(position).title)
                                    .putExtra("type", getItem(position).type)
                                    .putExtra("section_id", getItem(position).examination_id)
                                    .putExtra("chapter_id", getItem(position).section_id)
                                    .putExtra("bean", bean)
                                    .putExtra("total_score", getItem(position).totalscore)
                                    .putExtra("time", getItem(position).duration).putExtra("createtime", getItem(position).createtime));
                    }
                });
        }
    }
}
