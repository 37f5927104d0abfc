/*
 * Drives the answer options of one question, both while the user answers and when reviewing with
 * the analysis shown. Before binding or clicking, the caller sets the current Question, its type
 * string, the score config, the detail activity and the next index. onBindView reads
 * currentQuestion and qusType. onItemClick writes the chosen answer, is_take, isright and score
 * back into currentQuestion. Single-choice and true/false questions move the activity on after a
 * tap; multiple-choice questions toggle and rescore in place.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusDetailActivity;

import app.base.BaseAdapter2;
import app.config.CommonUtils;
import app.model.OptionItem;
import app.model.Question;
import app.model.ScoreConfig;
import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public final class OptionAdapter extends BaseAdapter2<OptionItem>
    implements BaseAdapter.OnItemClickListener {

    /**
     * Must be set before any bind or click, since both read is_jiexi, options and my_answer from
     * it without a null check.
     */
    private Question currentQuestion;
    /**
     * Matched against "判断", "单选" and "多选". Any other value leaves the review styling unset and
     * makes taps do nothing.
     */
    private String qusType = "";
    private QusDetailActivity detailActivity;
    private int nextIndex;
    private ScoreConfig scoreConfig;

    public OptionAdapter(Context context) {
        super(context);
        // The adapter is its own OnItemClickListener; onItemClick below is that interface's
        // method.
        setOnItemClickListener(this);
    }

    public void setDetailActivity(QusDetailActivity activity) {
        this.detailActivity = activity;
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OptionViewHolder();
    }

    public final class OptionViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final LinearLayout rootLayout;
        private final TextView abcView;
        private final TextView contentView;

        private OptionViewHolder() {
            super(R.layout.item_qus_abc);
            rootLayout = findViewById(R.id.ll_all);
            abcView = findViewById(R.id.tv_abc);
            contentView = findViewById(R.id.tv_content);
        }

        @Override
        public void onBindView(int position) {
            OptionItem item = getItem(position);
            abcView.setText(item.title);
            contentView.setText(item.content);

            // In review mode, options acts as the answer key and my_answer as the user's pick. The
            // key's option turns green, a wrong pick turns red, and the rest stay plain.
            if (currentQuestion.is_jiexi) {
                switch (qusType) {
                    case "判断":
                    case "单选":
                        if (currentQuestion.options.equals(item.title)) {
                            rootLayout.setBackgroundColor(getColor(R.color.qus_green_qian));
                            abcView.setText("");
                            abcView.setBackground(OptionAdapter.this.getDrawable(R.drawable.qus_right));
                        } else if (currentQuestion.my_answer.equals(item.title)) {
                            rootLayout.setBackgroundColor(getColor(R.color.qus_red_qian));
                            abcView.setText("");
                            abcView.setBackground(OptionAdapter.this.getDrawable(R.drawable.qus_error));
                        } else {
                            rootLayout.setBackgroundColor(getColor(R.color.white));
                            abcView.setTextColor(getColor(R.color.text_2));
                            abcView.setBackground(OptionAdapter.this.getDrawable(R.drawable.shap_yuan_kx));
                            abcView.setText(item.title);
                        }
                        break;

                    // Multiple-choice uses substring tests on the joined strings. With options
                    // "A,C" and my_answer "A,B", A and C show as right and B shows as wrong.
                    case "多选":
                        if (currentQuestion.options.contains(item.title)) {
                            rootLayout.setBackgroundColor(getColor(R.color.qus_green_qian));
                            abcView.setText("");
                            abcView.setBackground(OptionAdapter.this.getDrawable(R.drawable.qus_right));
                        } else if (currentQuestion.my_answer.contains(item.title)) {
                            rootLayout.setBackgroundColor(getColor(R.color.qus_red_qian));
                            abcView.setText("");
                            abcView.setBackground(OptionAdapter.this.getDrawable(R.drawable.qus_error));
                        } else {
                            rootLayout.setBackgroundColor(getColor(R.color.white));
                            abcView.setTextColor(getColor(R.color.text_2));
                            abcView.setBackground(OptionAdapter.this.getDrawable(R.drawable.shap_yuan_kx));
                            abcView.setText(item.title);
                        }
                        break;
                }

            } else {
                // In answer mode the row's look follows the item's isSelect flag, which the click
                // handling sets.
                if (item.isSelect) {
                    rootLayout.setBackgroundColor(getColor(R.color.common_window_background_color));
                    abcView.setTextColor(getColor(R.color.white));
                    abcView.setBackground(OptionAdapter.this.getDrawable(R.drawable.shap_yuan_sx));
                } else {
                    rootLayout.setBackgroundColor(getColor(R.color.white));
                    abcView.setTextColor(getColor(R.color.text_2));
                    abcView.setBackground(OptionAdapter.this.getDrawable(R.drawable.shap_yuan_kx));
                }
            }
        }
    }

    /**
     * Index of the last single-choice pick. -1 means none, and then getSingleAnswer returns an
     * empty string.
     */
    private int selectedPosition = -1;

    /**
     * Collects the titles of selected items in adapter order, not click order, so tapping C then A
     * still puts A before C. The titles are joined by CommonUtils.joinWithComma.
     */
    public String getSelectedAnswers() {
        List<String> selectedItems = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isSelect) {
                selectedItems.add(getItem(i).title);
            }
        }

        return CommonUtils.joinWithComma(selectedItems);
    }

    /**
     * Any exception while reading the item is swallowed, and the empty string is returned.
     */
    public String getSingleAnswer() {
        String option = "";
        try {
            if (selectedPosition != -1) {
                option = getItem(selectedPosition).title;
            }
        } catch (Exception e) {
        }
        return option;
    }

    public void setCurrentQuestion(Question question) {
        this.currentQuestion = question;
    }

    public void setQusType(String qusType) {
        this.qusType = qusType;
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    public void setScoreConfig(ScoreConfig bean) {
        this.scoreConfig = bean;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Taps are ignored while the analysis is shown, so answers cannot change during review.
        if (currentQuestion.is_jiexi) {
            return;
        }
        switch (qusType) {
            case "判断":
            case "单选":
                // selectOption records and scores the pick. The activity is then asked to go to
                // nextIndex + 1, so detailActivity must already be set.
                selectedPosition = position;
                selectOption(position);
                detailActivity.gotoQuestion(nextIndex + 1);
                break;

            case "多选":
                // Toggles the tapped option and rescores the whole selection. The answer is right
                // only if the joined selection equals options exactly, which earns checkbox_score.
                // Any other selection, partial ones included, scores 0. is_take goes back to false
                // once the last option is cleared.
                getItem(position).isSelect = !getItem(position).isSelect;
                notifyDataSetChanged();
                currentQuestion.my_answer = getSelectedAnswers();
                currentQuestion.is_take = !TextUtils.isEmpty(getSelectedAnswers());
                if (currentQuestion.my_answer.equals(currentQuestion.options)) {
                    currentQuestion.isright = "1";
                    currentQuestion.score = scoreConfig.checkbox_score;
                } else {
                    currentQuestion.isright = "0";
                    currentQuestion.score = 0;
                }
                break;
        }
    }

    /**
     * Marks only the given position as selected and clears all others, then stores and scores the
     * single answer. A match with options earns judge_score for "判断" and radio_score for other
     * types. A miss sets the score to 0.
     */
    public void selectOption(int position) {
        selectedPosition = position;
        for (int i = 0; i < getCount(); i++) {
            if (i == position) {
                getItem(i).isSelect = true;
            } else {
                getItem(i).isSelect = false;
            }
        }
        // Every row must be rebound, because the previously selected row changed too.
        notifyDataSetChanged();
        currentQuestion.my_answer = getSingleAnswer();
        currentQuestion.is_take = true;
        if (currentQuestion.my_answer.equals(currentQuestion.options)) {
            if (qusType.equals("判断")) {
                currentQuestion.score = scoreConfig.judge_score;
            } else {
                currentQuestion.score = scoreConfig.radio_score;
            }
            currentQuestion.isright = "1";
        } else {
            currentQuestion.isright = "0";
            currentQuestion.score = 0;
        }
    }
}
