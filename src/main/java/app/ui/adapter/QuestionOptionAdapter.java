/*
 * Shows the options of one quiz question and writes the user's choice into a shared Question
 * object, along with whether it is right and its score. setAnswer, setScoreConfig and
 * setQuestionType must come before rows bind or clicks arrive, and setActivity before
 * single-choice clicks that navigate. The adapter registers itself as its own item click listener,
 * and a click routes by question type to selectSingle for true/false and single choice or to
 * toggleMultiAnswer for multiple choice. While answer.is_jiexi is set, clicks are ignored and rows
 * are coloured to show correct and chosen options.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusDetailActivity;

import app.base.BaseAdapter2;
import app.config.CommonUtils;
import app.config.ImageLoader;
import app.model.OptionItem;
import app.model.Question;
import app.model.ScoreConfig;
import com.hjq.base.BaseAdapter;
import shared.kit.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public  final class QuestionOptionAdapter extends BaseAdapter2<OptionItem>
        implements BaseAdapter.OnItemClickListener {
    public QuestionOptionAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    /**
     * Starts empty, which matches none of the switch cases, so clicks do nothing and is_jiexi
     * colouring is skipped until setQuestionType is called.
     */
    private String questionType="";
    /**
     * 切换多选选项并计算得分
     */
    private void toggleMultiAnswer(int position) {
        // Flips the clicked option, then recomputes my_answer, is_take, isright and score from the
        // whole current selection rather than from this one change.
        getItem(position).isSelect = !getItem(position).isSelect;
        notifyDataSetChanged();
        //选择答案
        answer.my_answer = getSelectedAnswer();
        //是否作答
        answer.is_take = !TextUtils.isEmpty(getSelectedAnswer());
        //非0时全对才得分，为0时按选对个数计分
        if (scoreConfig.calculation_type != 0){
            // With a non-zero calculation type the joined selection is compared as a string with
            // answer.options, so it must match exactly, order and separators included, to earn
            // checkbox_score.
            if(answer.my_answer.equals(answer.options)){
                answer.isright="1";
                answer.score = scoreConfig.checkbox_score;
            }
            else
            {
                answer.isright="0";
                answer.score = 0;
            }
        } else  {
            // Each selected title counts as right if it is in the split correct list and as wrong
            // otherwise.
            int errorCount = 0,rightCount = 0;
            if (getSelectedTitles().size() > 0) {
                for (String title : getSelectedTitles()) {
                    if (!getCorrectAnswers().contains(title))
                        errorCount++;
                    else
                        rightCount++;
                }
                if (errorCount > 0) {
                    answer.isright="0";
                    answer.score = 0;//答错 0分
                }else if (rightCount == getCorrectAnswers().size()) {
                    answer.isright="1";
                    answer.score = scoreConfig.checkbox_score;//答对 满分
                } else {//部分答对：每个0.5分，不超过满分
                    // Partial credit is 0.5 per correct pick, capped at full marks. Example:
                    // correct A,B,C with checkbox_score 2 and picks A,B give rightCount 2 and
                    // score 1.0; picks A,D give errorCount 1 and score 0.
                    answer.isright="0";
                    // The score is turned to text and parsed back, so whatever numeric type
                    // checkbox_score has becomes a double.
                    double full = Double.parseDouble(scoreConfig.checkbox_score+"");
                    double every = 0.5;
                    double total = every * (double) rightCount;
                    if (total >= full)
                        answer.score = scoreConfig.checkbox_score;
                    else {
                        answer.score = ((double) rightCount * 0.5);
                    }
                }
            } else {
                // Reached only when this toggle unselected the last selected option, so any
                // earlier score is cleared.
                answer.isright="0";
                answer.score = 0;
            }
            AppLog.log("errorCount："+errorCount);
            AppLog.log("rightCount："+rightCount);
            AppLog.log("多选分数："+ answer.score);
        }
    }
    /**
     * selectSingle and toggleMultiAnswer write the answer fields into this object, and onBindView
     * reads is_jiexi, options and my_answer from it.
     */
    private Question answer;
    /**
     * Joins the titles of the selected options in list order; this string becomes my_answer for
     * multiple choice.
     */
    public String getSelectedAnswer() {
        List<String>array=new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isSelect)
                array.add(getItem(i).title);
        }
        return CommonUtils.joinWithComma(array);
    }
    private int selectedPosition=-1;
    /**
     * 获取正确答案以外的选项
     */
    public List<String> getWrongOptions() {
        // getAllTitles builds a new list, so removeAll edits only that list and drops every title
        // equal to a correct answer.
        List<String> allTitle = getAllTitles();
        List<String> correctAnswers = getCorrectAnswers();
        allTitle.removeAll(correctAnswers);
        return allTitle;
    }
    /**
     * 获取所有的选项内容
     */
    public List<String> getAllTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            titles.add(getItem(i).title);
        }
        return titles;
    }
    /**
     * 获取选中的选项
     */
    public List<String> getSelectedTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isSelect)
                titles.add(getItem(i).title);
        }
        return titles;
    }
    /**
     * 获取正确答案
     */
    public List<String> getCorrectAnswers() {
        // The correct answers come from splitting answer.options, so setAnswer must be called
        // first.
        return CommonUtils.splitToList(answer.options);
    }
    /**
     * 获取选中的标签文本
     */
    public String getSingleSelectedTitle() {
        try {
            // Returns "" when nothing has been selected, and also when getItem throws for the
            // stored position.
            return  selectedPosition != -1 ? getItem(selectedPosition).title : "";
        }catch (Exception e) {
            return "";
        }
    }
    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OptionViewHolder();
    }
    private QusDetailActivity activity;
    public void setActivity(QusDetailActivity activity) {
        this.activity=activity;
    }
    public void setAnswer(Question question) { answer = question; }
    public void setQuestionType(String type) { this.questionType = type; }
    public final class OptionViewHolder extends ViewHolder  {
        private final TextView  labelView,contentView;
        private final LinearLayout containerView;
        private final ImageView imageView;
        private OptionViewHolder() {
            super(R.layout.item_qus_abc);
            containerView =  (LinearLayout) findViewById(R.id.ll_all);
            labelView = (TextView) findViewById(R.id.tv_abc);
            imageView = (ImageView) findViewById(R.id.iv_pic);
            contentView =  (TextView) findViewById(R.id.tv_content);
        }

        @Override
        public void onBindView(int position) {
            OptionItem item = QuestionOptionAdapter.this.getItem(position);
            labelView.setText(item.title);
            // An option whose content contains ".png" or ".jpg" anywhere is treated as an image
            // path and loaded into imageView; any other content is shown as text.
            if (item.content.contains(".png")||item.content.contains(".jpg")) {
                contentView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.loadPathLogo(QuestionOptionAdapter.this.getContext(),imageView,item.content);
            }
            else {
                contentView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                contentView.setText(item.content);
            }
            // While is_jiexi is set, options are coloured by result instead of by the current
            // selection; question types other than the three cases leave the row as it was last
            // bound.
            if (answer.is_jiexi) {
                switch (questionType) {
                    case "判断":
                    case "单选":
                        // Single answers compare whole strings: the correct option turns green
                        // with the right icon, the user's wrong pick turns red with the error
                        // icon, and any other option gets the plain circle with its title
                        // restored.
                        if (answer.options.equals(item.title)) {
                            containerView.setBackgroundColor(QuestionOptionAdapter.this.getColor(R.color.qus_green_qian));
                            labelView.setText("");
                            labelView.setBackground(QuestionOptionAdapter.this.getDrawable(R.drawable.qus_right));
                        } else if (answer.my_answer.equals(item.title)) {
                            containerView.setBackgroundColor(QuestionOptionAdapter.this.getColor(R.color.qus_red_qian));
                            labelView.setText("");
                            labelView.setBackground(QuestionOptionAdapter.this.getDrawable(R.drawable.qus_error));
                        } else {
                            containerView.setBackgroundColor(QuestionOptionAdapter.this.getColor(R.color.white));
                            labelView.setTextColor(QuestionOptionAdapter.this.getColor(R.color.text_2));
                            labelView.setBackground(QuestionOptionAdapter.this.getDrawable(R.drawable.shap_yuan_kx));
                            labelView.setText(item.title);
                        }
                        break;
                    case "多选":
                        // Multiple answers use String.contains on the joined strings, so a title
                        // matches wherever it occurs in them, e.g. "B" in "A,B"; a correct option
                        // takes precedence over the user's picks.
                        if (answer.options.contains(item.title)) {
                            containerView.setBackgroundColor(QuestionOptionAdapter.this.getColor(R.color.qus_green_qian));
                            labelView.setText("");
                            labelView.setBackground(QuestionOptionAdapter.this.getDrawable(R.drawable.qus_right));
                        } else if (answer.my_answer.contains(item.title)) {
                            containerView.setBackgroundColor(QuestionOptionAdapter.this.getColor(R.color.qus_red_qian));
                            labelView.setText("");
                            labelView.setBackground(QuestionOptionAdapter.this.getDrawable(R.drawable.qus_error));
                        } else {
                            containerView.setBackgroundColor(QuestionOptionAdapter.this.getColor(R.color.white));
                            labelView.setTextColor(QuestionOptionAdapter.this.getColor(R.color.text_2));
                            labelView.setBackground(QuestionOptionAdapter.this.getDrawable(R.drawable.shap_yuan_kx));
                            labelView.setText(item.title);
                        }
                        break;
                }
            } else {
                if (item.isSelect) {
                    containerView.setBackgroundColor(QuestionOptionAdapter.this.getColor(R.color.common_window_background_color));
                    labelView.setTextColor(QuestionOptionAdapter.this.getColor(R.color.white));
                    labelView.setBackground(QuestionOptionAdapter.this.getDrawable(R.drawable.shap_yuan_sx));
                } else {
                    containerView.setBackgroundColor(QuestionOptionAdapter.this.getColor(R.color.white));
                    labelView.setTextColor(QuestionOptionAdapter.this.getColor(R.color.text_2));
                    labelView.setBackground(QuestionOptionAdapter.this.getDrawable(R.drawable.shap_yuan_kx));
                }
            }
        }
    }
    /**
     * Index of this question's page; a single-choice click navigates to pageIndex + 1.
     */
    public void setPageIndex(int index){
        pageIndex=index;
    }
    private int pageIndex;
    private ScoreConfig scoreConfig;
    public void setScoreConfig(ScoreConfig scoreConfig) { this.scoreConfig = scoreConfig; }
    /**
     * Makes position the only selected option, then scores it: judge_score for a true/false
     * question or radio_score otherwise when the title equals answer.options, and 0 when it does
     * not.
     */
    public void selectSingle(int position) {
        this.selectedPosition = position;
        for (int i = 0; i < getCount(); i++) {
            getItem(i).isSelect = ( i== position);
        }
        notifyDataSetChanged();
        answer.my_answer = getSingleSelectedTitle();
        // A single choice always counts as taken, whereas the multiple-choice path checks whether
        // the joined text is empty.
        answer.is_take = true;
        if(answer.my_answer.equals(answer.options)) {
            if(questionType.equals("判断"))
                answer.score = scoreConfig.judge_score;
            else
               answer.score = scoreConfig.radio_score;
            answer.isright="1";
        }
        else {
            answer.isright="0";
            answer.score = 0;
        }
    }
    /**
     * Navigation after a single choice happens only while this is false.
     */
    private boolean autoNext = false;
    public void setAutoNext(boolean autoNext){this.autoNext=autoNext;}
    @Override
    public void onItemClick(@NonNull RecyclerView recyclerView, @NonNull View itemView, int position) {
        // Clicks are ignored while is_jiexi is set, so the recorded answer cannot change then.
        if(answer.is_jiexi)
            return;
        switch (questionType) {
            case "判断":
            case "单选":
                this.selectedPosition = position;
                selectSingle(position);
                if(!autoNext)
                    activity.gotoQuestion(pageIndex+1);
                break;
            case "多选":
                toggleMultiAnswer(position);
                break;
        }

    }
}
