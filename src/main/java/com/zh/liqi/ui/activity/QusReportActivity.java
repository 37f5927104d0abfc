/*
 * Shows the result screen after a set of questions: score, submit time, right, wrong and
 * unanswered counts, and an answer-card grid grouped by question type. initView reads the Intent.
 * It takes questions straight from the "list" extra, or, when a "from" extra is present, converts
 * stored record questions and reorders them by type through groupQuestionsByType. initData then
 * splits questions into rightList and wrongList, builds the groups list of header rows and
 * question cells, and binds it to a six-column grid. The buttons and grid cells open the
 * explanation screen or a new attempt with the same paper parameters; type 5 blocks the
 * explanations, and type 7 hides the score area and the retry button.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.api.Copy;
import app.model.ExamRecordPage;
import app.model.NamedPage;
import app.model.Question;
import app.model.QuestionGroup;
import app.model.ScoreConfig;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.ui.adapter.CardIndexAdapter;
import app.ui.dialog.ConfirmDialog;
import app.config.CommonUtils;
import app.config.DateUtils;
import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;

import com.google.gson.Gson;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public final class QusReportActivity extends BaseActivity {

    private CardIndexAdapter reportAdapter;
    /**
     * All questions in display order. The explanation screen receives this list, and on the record
     * path each question's index is its position here.
     */
    private List<Question> questions = new ArrayList<>();
    /**
     * Questions whose isright is "1".
     */
    private List<Question> rightList = new ArrayList<>();
    /**
     * Questions whose isright is "0" and whose my_answer is not empty. A "0" with no answer counts
     * as unanswered instead.
     */
    private List<Question> wrongList = new ArrayList<>();
    /**
     * Practice type from the Intent. Type 5 blocks the explanation screens, and type 7 hides the
     * score area and the retry button.
     */
    private int qusType = 0;
    private int examTime = 0;
    @BindView(R.id.ll_fs)
    public LinearLayout ll_fs;
    @BindView(R.id.tv_cxlx)
    public TextView tv_cxlx;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    /**
     * Grid rows. Question cells carry one question and an empty type_data; header entries carry a
     * type name and an empty qus_list.
     */
    private List<QuestionGroup> groups = new ArrayList<>();
    /**
     * Distinct question types in order of first appearance, used to place the headers.
     */
    private List<String> typeNames = new ArrayList<>();
    private double totalScore = 0;
    private ScoreConfig paperBean;
    @BindView(R.id.tv_dc_count)
    public TextView tv_dc_count;
    @BindView(R.id.tv_dd_count)
    public TextView tv_dd_count;
    @BindView(R.id.tv_ok_count)
    public TextView tv_ok_count;
    @BindView(R.id.tv_wz_count)
    public TextView tv_wz_count;
    @BindView(R.id.tv_bfb)
    public TextView tv_bfb;
    @BindView(R.id.tv_total_score)
    public TextView tv_total_score;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_count)
    public TextView tv_count;
    private String submitTime = "";
    private String sectionId = "";
    private String chapterId = "";
    private String paperName = "";

    @SuppressLint("NonConstantResourceId")
    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cxlx:
                // Starts a new attempt with the same section, chapter, type, score config, time
                // and name. finish() drops this report, so pressing back does not return to it.
                startActivity(new Intent(getContext(), QusDetailActivity.class)
                        .putExtra("section_id", sectionId)
                        .putExtra("chapter_id", chapterId)
                        .putExtra("type", qusType)
                        .putExtra("bean", paperBean)
                        .putExtra("time", examTime)
                        .putExtra("name",paperName)
                );
                finish();
                break;
            case R.id.tv_all_jx:
                // For type 5, shows the notice dialog instead of opening the explanations.
                if (qusType == 5) {
                    showAnswerLockedDialog();
                    return;
                }
                startActivity(new Intent(this, QusDetailJieXiActivity.class)
                        .putExtra("list", (Serializable) questions)
                        .putExtra("index", 0)
                        .putExtra("type", qusType)
                        .putExtra("from", "all")
                        .putExtra("name",paperName)
                );
                break;
            case R.id.tv_error_jx:
                if (qusType == 5) {
                    showAnswerLockedDialog();
                    return;
                }
                // An empty wrongList shows a toast instead of opening an explanation screen with
                // no questions.
                if (wrongList.size() == 0) {
                    toast("没有错题");
                    return;
                }
                startActivity(new Intent(this, QusDetailJieXiActivity.class)
                        .putExtra("list", (Serializable) wrongList)
                        .putExtra("index", 0)
                        .putExtra("type", qusType)
                        .putExtra("from", "error")
                        .putExtra("name",paperName)
                );
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        qusType = getIntent().getIntExtra("type", 0);
        // The score is shown by concatenating a double with a string, so 85 is displayed as
        // "85.0".
        totalScore = getIntent().getDoubleExtra("total_score", 0);
        examTime = getIntent().getIntExtra("time", 0);
        paperBean = (ScoreConfig) getIntent().getSerializableExtra("bean");
        sectionId = getIntent().getStringExtra("section_id");
        chapterId = getIntent().getStringExtra("chapter_id");
        paperName = getIntent().getStringExtra("name");
        // Current time in seconds, as a string; only the first branch below displays it.
        submitTime = DateUtils.getCurrentSeconds() + "";
        tv_total_score.setText(totalScore + "");
        tv_title.setText(paperName);
        // The first branch formats submitTime with the date pattern. The second shows the raw
        // submit time the record carries.
        if (isEmpty(getIntent().getStringExtra("from"))) {
            tv_time.setText("交卷时间：" + DateUtils.formatTimestamp(submitTime, DateUtils.DEFAULT_PATTERN));
            // On this path the caller passes ready Question objects, and their order is used as
            // is. The record path reorders them by type instead.
            questions = (List<Question>) getIntent().getSerializableExtra("list");
        } else {
            tv_time.setText("交卷时间：" + getIntent().getStringExtra("createtime"));
            // 根据传入的记录生成题目列表
            loadQuestionsFromIntent();
        }
        setOnClickListener(R.id.tv_cxlx,
                R.id.tv_all_jx,
                R.id.tv_error_jx
        );
        // Type 7 hides the score block and the retry button; the retry button's click listener
        // stays registered.
        if (qusType == 7) {
            ll_fs.setVisibility(View.GONE);
            tv_cxlx.setVisibility(View.GONE);
        }
    }

    private void showAnswerLockedDialog() {
        new ConfirmDialog.DialogBuilder(getActivity())
                .setTitle("温馨提示")
                .setMessage("闯关模式下不可以看答案解析哦")
                .setConfirm("确定")
                .setCancel(null)
                .setListener(QusReportActivity::noopCallback)
                .show();
    }

    @Override
    public void initData() {
        List<String> types = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            questions.get(i).is_jiexi = true;
            // Example: 10 questions, six with "1", three with "0" and an answer, and one with "0"
            // and an empty my_answer, give 6 right, 3 wrong and 1 unanswered.
            if (questions.get(i).isright.equals("1")) {
                rightList.add(questions.get(i));
            }
            if (questions.get(i).isright.equals("0")) {
                if (!isEmpty(questions.get(i).my_answer)) {
                    wrongList.add(questions.get(i));
                }
            }
            // 将原始数据进行重新的组建
            QuestionGroup qusBean = new QuestionGroup();
            // 空类型表示这是一个题目单元格
            qusBean.type_data = "";
            qusBean.qus_list = Collections.singletonList(questions.get(i));
            groups.add(qusBean);

            types.add(questions.get(i).type_data);
        }
        tv_ok_count.setText("" + rightList.size());
        tv_dd_count.setText("答对:" + rightList.size());
        tv_dc_count.setText("答错:" + wrongList.size());
        // Unanswered is whatever is neither right nor wrong, so an isright value other than "1" or
        // "0" also lands here.
        int wz = questions.size() - (rightList.size() + wrongList.size());
        tv_wz_count.setText("未答:" + wz);
        // Passes the right count, the total and 0 to CommonUtils.percentage and shows whatever
        // text it returns.
        tv_bfb.setText("" + CommonUtils.percentage(rightList.size(), questions.size(), 0));
        // 去重并保持题型出现的顺序
        LinkedHashSet<String> typeList = new LinkedHashSet<>(types);
        typeNames = new ArrayList<>(typeList);
        // 找到每一份的第一个，将名字插入进去
        for (int i = 0; i < typeNames.size(); i++) {
            String qusType = typeNames.get(i);
            // 如果当前类型找到了第一个没有名字,就将该名字插入
            for (int j = 0; j < groups.size(); j++) {
                QuestionGroup qusBean = groups.get(j);
                // Header groups have an empty qus_list, so this check skips headers already
                // inserted. Example: types 单选, 单选, 多选 give [Q1,Q2,Q3]. The 单选 header goes in at 0,
                // giving [H,Q1,Q2,Q3]; 多选 is then first found at 3, giving [H,Q1,Q2,H,Q3].
                if (qusBean.qus_list.size() > 0) {
                    if (qusBean.qus_list.get(0).type_data.equals(qusType)) {
                        QuestionGroup questionBean = new QuestionGroup();
                        questionBean.type_data = qusType;
                        // Inserting at j shifts the later entries right, and the break stops at
                        // the first match, so each type gets exactly one header.
                        groups.add(j, questionBean);
                        break;
                    }
                }
            }
        }
        // 类型标题占满一行，题目占一格
        GridLayoutManager layoutManager = new GridLayoutManager(getContext()
                , 6
                , RecyclerView.VERTICAL
                , false);
        // Six spans per row. For example, a header followed by 8 single-choice questions fills one
        // full header row, a row of 6 cells and a row of 2 cells.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                if (isEmpty(groups.get(pos).type_data)) {
                    return 1;
                } else {
                    return 6;
                }
            }
        });
        rv_list.setLayoutManager(layoutManager);
        reportAdapter = new CardIndexAdapter(this);
        reportAdapter.setAnswerMode(true);
        reportAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // 如果是闯关模式就不调用
                if (qusType == 5) {
                    return;
                }
                // 只有题目单元格可以点击
                if (isEmpty(reportAdapter.getItem(position).type_data)) {
                    startActivity(new Intent(QusReportActivity.this, QusDetailJieXiActivity.class)
                            .putExtra("list", (Serializable) questions)
                            .putExtra("index", reportAdapter.getItem(position).qus_list.get(0).index)
                            .putExtra("type", qusType)
                            .putExtra("from", "all")
                            .putExtra("name",paperName)
                    );
                }
            }
        });
        rv_list.setAdapter(reportAdapter);
        reportAdapter.setData(groups);
        // 总共题目数量
        tv_count.setText("/" + questions.size());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qus_report;
    }

    private void requestPaperReport() {
        HttpCancelHelper.createRequestH(this).api(new Copy())
                .request(new HttpCallback<ApiResponse<NamedPage>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<NamedPage> result) {
                    }
                });
    }

    /**
     * Target for the dialog listener. It does nothing, so confirming triggers no extra work.
     */
    public static void noopCallback(com.hjq.base.BaseDialog dialog) {
    }

    private void loadQuestionsFromIntent() {
        List<Question> questionList = new ArrayList<>();
        List<ExamRecordPage.ExamRecord.ExamRecordQuestion> dbQuestions =
                (List<ExamRecordPage.ExamRecord.ExamRecordQuestion>) getIntent().getSerializableExtra("list");
        // Record questions arrive under the same "list" key that the other path uses for ready
        // questions. Each one becomes a Question marked for explanation display.
        for (int position = 0; position < dbQuestions.size(); position++) {
            ExamRecordPage.ExamRecord.ExamRecordQuestion dbQuestion = dbQuestions.get(position);
            Question question = new Question();
            question.id = dbQuestion.id;
            question.title = dbQuestion.title;
            question.type_data = dbQuestion.type_data;
            question.answer = dbQuestion.answer;
            question.options = dbQuestion.options;
            question.analysis = dbQuestion.analysis;
            question.is_collection = dbQuestion.is_collection;
            // A question counts as taken when the user left a non-empty answer.
            question.is_take = !isEmpty(dbQuestion.user_answer);
            question.is_jiexi = true;
            // user_isright becomes the isright string that initData compares with "1" and "0".
            question.isright = dbQuestion.user_isright;
            question.my_answer = dbQuestion.user_answer;
            question.answer_option_arr = dbQuestion.answer_option_arr;
            questionList.add(question);
        }
        // 按题型排列题目
        groupQuestionsByType(questionList);
    }

    private void groupQuestionsByType(List<Question> ques) {
        // 按照题型的固定顺序排列题目
        for (int j = 0; j < ques.size(); j++) {
            if (ques.get(j).type_data.equals("单选")) {
                questions.add(ques.get(j));
            }
        }
        for (int j = 0; j < ques.size(); j++) {
            if (ques.get(j).type_data.equals("多选")) {
                questions.add(ques.get(j));
            }
        }
        for (int j = 0; j < ques.size(); j++) {
            if (ques.get(j).type_data.equals("判断")) {
                questions.add(ques.get(j));
            }
        }
        for (int j = 0; j < ques.size(); j++) {
            if (ques.get(j).type_data.equals("填空")) {
                questions.add(ques.get(j));
            }
        }
        for (int j = 0; j < ques.size(); j++) {
            if (ques.get(j).type_data.equals("简答题")) {
                questions.add(ques.get(j));
            }
        }
        for (int j = 0; j < ques.size(); j++) {
            if (ques.get(j).type_data.equals("材料分析题")) {
                questions.add(ques.get(j));
            }
        }
        for (int j = 0; j < ques.size(); j++) {
            if (ques.get(j).type_data.equals("主观题")) {
                questions.add(ques.get(j));
            }
        }
        for (int j = 0; j < ques.size(); j++) {
            if (ques.get(j).type_data.equals("完形填空")) {
                questions.add(ques.get(j));
            }
        }
        for (int j = 0; j < ques.size(); j++) {
            if (ques.get(j).type_data.equals("阅读理解")) {
                questions.add(ques.get(j));
            }
        }
        for (int j = 0; j < ques.size(); j++) {
            if (ques.get(j).type_data.equals("作文")) {
                questions.add(ques.get(j));
            }
        }
        // 修改题目得序号，从1开始
        for (int l = 0; l < questions.size(); l++) {
            questions.get(l).qus_title_index = (l + 1);
            questions.get(l).index = l;
        }
        // Logs the reordered list as JSON.
        EasyLog.print(new Gson().toJson(questions));
    }
}
