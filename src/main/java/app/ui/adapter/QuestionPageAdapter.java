/*
 * Shows one practice question per page and switches between a choice layout and a fill-in layout
 * by type_data. onBindView first sets up the shared parts: the correction button, the analysis
 * lines, the my-answer and result texts, and the analysis visibility. It then sets up the layout
 * for the question type. Choice questions hand the question, page position, ScoreConfig and
 * activity to a new QuestionOptionAdapter. Fill-in questions are graded in place on the Question
 * object as the user types. setPositionInfo and setActivity have to be called first, because
 * binding and typing both read them.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusDetailActivity;
import com.zh.liqi.ui.activity.QusJiuCuoActivity;

import app.base.BaseAdapter2;
import app.model.Question;
import app.model.ScoreConfig;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

import java.util.List;

/**
 *    desc    : 练习试题
 */
public final class QuestionPageAdapter extends BaseAdapter2<Question> {

    /**
     * Passed on to each QuestionOptionAdapter created for a choice question.
     */
    private QusDetailActivity activity;



    public QuestionPageAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public QuestionPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuestionPageHolder();
    }

    private int currentIndex;

    public final class QuestionPageHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public final WrapRecyclerView titleList;
        public final WrapRecyclerView optionList;
        public final LinearLayout choiceLayout;
        public final LinearLayout blankLayout;
        public final WrapRecyclerView contentList;
        public final LinearLayout analysisLayout;
        public final TextView rightAnswerText;
        public final WrapRecyclerView analysisList;
        public final TextView resultText;
        public final TextView correctButton;
        public final TextView myAnswerText;
        /**
         * Shared by the analysis, content and title lists; each list keeps the adapter it was
         * given, even after this field is replaced.
         */
        public ChoiceAdapter textAdapter;
        public QuestionOptionAdapter optionAdapter;
        public EditText answerInput;
        /**
         * Kept so the next bind can detach the old watcher before it changes the input text.
         * Otherwise setText would run the previous question's watcher and overwrite that
         * question's answer.
         */
        private TextWatcher answerWatcher;

        public QuestionPageHolder() {
            super(R.layout.item_view_page_qus);
            titleList = findViewById(R.id.rv_title);
            optionList = findViewById(R.id.rv_list);
            choiceLayout = findViewById(R.id.ll_choice);
            blankLayout = findViewById(R.id.ll_blank);
            contentList = findViewById(R.id.rv_content);
            answerInput = findViewById(R.id.et_input);
            analysisLayout = findViewById(R.id.ll_jiexi);
            rightAnswerText = findViewById(R.id.tv_right_ans);
            myAnswerText = findViewById(R.id.tv_my_ans);
            analysisList = findViewById(R.id.rv_jiexi);
            resultText = findViewById(R.id.tv_right);
            correctButton = findViewById(R.id.tv_jc);
        }

        @Override
        public void onBindView(int position) {
            Question bean = getItem(position);

            // Opens the correction screen with the question id as the "id" extra.
            correctButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(new Intent(getContext(), QusJiuCuoActivity.class)
                            .putExtra("id", bean.id)
                    );
                }
            });
            // A fresh option adapter on every bind, so option state from a previous page cannot
            // carry over.
            optionAdapter = new QuestionOptionAdapter(getContext());

            List<String> analysis = bean.analysis;
            // Analysis lines refill the emptied list only when present. textAdapter is
            // reassigned again below, so afterwards it refers to the title adapter.
            analysisList.setAdapter(null);
            if(analysis != null && analysis.size() > 0) {
                textAdapter = new ChoiceAdapter(getContext());
                analysisList.setAdapter(textAdapter);
                textAdapter.setData(bean.analysis);
            }

            // A null or empty my_answer shows "无".
            if(TextUtils.isEmpty(bean.my_answer)) {
                myAnswerText.setText("无");
            } else {
                myAnswerText.setText(bean.my_answer);
            }

            // is_jiexi switches the page into review mode: the analysis block is shown here, and
            // the fill-in input is disabled further down.
            if (bean.is_jiexi) {
                analysisLayout.setVisibility(View.VISIBLE);
            } else {
                analysisLayout.setVisibility(View.GONE);
            }

            // An unanswered question reads "未作答" whatever isright holds. Otherwise isright "1"
            // means correct and any other value means wrong.
            if(TextUtils.isEmpty(bean.my_answer)) {
                resultText.setText("未作答");
            } else {
                if (bean.isright.equals("1")) { //是否正确
                    resultText.setText("回答正确");
                } else {
                    resultText.setText("回答错误");
                }
            }


            // Any type other than the three choice labels falls to default and is handled as
            // fill-in; placing default first does not change how cases match.
            switch (bean.type_data) {
                default:
                    choiceLayout.setVisibility(View.GONE);
                    blankLayout.setVisibility(View.VISIBLE);
                    if(bean.title != null && bean.title.size() > 0) {
                        textAdapter = new ChoiceAdapter(getContext());
                        contentList.setAdapter(textAdapter);
                        textAdapter.setData(bean.title);
                    }

                    // For fill-in, the correct-answer line shows answer; the choice branch shows
                    // options instead.
                    rightAnswerText.setText(bean.answer);
                    // A question with no title line gets the plain hint. A first line
                    // containing "多填空" switches the hint to
                    // comma-separated answers.
                    if(bean.title != null && bean.title.size() > 0 && bean.title.get(0).contains("多填空")) {
                        answerInput.setHint("多填空,答案以,(逗号)隔开");
                    } else {
                        answerInput.setHint("输入答案");
                    }
                    // In review mode the input is read-only, and the watcher below also returns
                    // early when is_jiexi is set.
                    if(bean.is_jiexi) {
                        answerInput.setEnabled(false);
                    } else {
                        answerInput.setEnabled(true);
                    }
                    // Order matters here. The old watcher is removed before setText, so restoring
                    // my_answer does not grade again. A new watcher bound to this bean is attached
                    // afterwards.
                    answerInput.removeTextChangedListener(answerWatcher);
                    answerInput.setText(bean.my_answer);
                    answerInput.addTextChangedListener(answerWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if(bean.is_jiexi) {
                                return;
                            }

                            // Full-width commas become ASCII commas before comparing, e.g. typing
                            // "A，B" stores "A,B", which matches answer "A,B". The comparison is
                            // exact, so extra spaces or different case count as wrong.
                            bean.my_answer = s.toString().replace("，",",");
                            // is_take marks the question as attempted whenever the stored answer
                            // is not empty.
                            bean.is_take = !TextUtils.isEmpty(bean.my_answer);
                            // A match awards the full per-question score from positionInfo, which
                            // must be set before the user types; a mismatch sets the score to 0.0.
                            if (bean.my_answer.equals(bean.answer)) {
                                bean.isright = "1";
                                bean.score = positionInfo.position_score;//给分数
                            } else {
                                bean.isright = "0";
                                bean.score = 0.0;
                            }
                        }
                    });

                    break;
                // Judgement, single and multiple choice share one layout, and the type string is
                // passed on to the option adapter.
                case "判断":
                case "单选":
                case "多选":
                    choiceLayout.setVisibility(View.VISIBLE);
                    blankLayout.setVisibility(View.GONE);
                    if(bean.title != null && bean.title.size() > 0) {
                        textAdapter = new ChoiceAdapter(getContext());
                        titleList.setAdapter(textAdapter);
                        textAdapter.setData(bean.title);
                    }

                    // Every setter runs before the option adapter is attached to the list, so it
                    // has the question, page index, score config and activity when its rows are
                    // bound.
                    optionAdapter.setQuestionType(bean.type_data);
                    optionAdapter.setPageIndex(position);
                    optionAdapter.setScoreConfig(positionInfo);
                    optionAdapter.setAnswer(bean);
                    optionAdapter.setActivity(activity);
                    optionAdapter.setData(bean.answer_option_arr);
                    optionList.setAdapter(optionAdapter);
                    // For choice questions the correct-answer line shows options rather than
                    // answer.
                    rightAnswerText.setText(bean.options);

                    break;
            }

        }
    }

    /**
     * Score settings; position_score is the amount awarded for a correct fill-in answer.
     */
    private ScoreConfig positionInfo;

    public void setPositionInfo(ScoreConfig positionInfo) {
        this.positionInfo = positionInfo;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setActivity(QusDetailActivity activity) {
        this.activity = activity;
    }
}
