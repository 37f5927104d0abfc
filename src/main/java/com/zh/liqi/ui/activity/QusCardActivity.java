/*
 * Shows an answer card for the questions passed in by the launching screen, grouped under one
 * heading per question type, and submits the answers. initView reads the intent extras, and
 * initData turns the question list into grid items and binds them to the adapter. The commit
 * button opens a confirmation dialog that picks one of three submit paths from the type extra.
 * Each path gathers answers through collectAnswers, which also sets totalScore, posts them, and on
 * success returns result 102 and opens the report screen with the same questions. Tapping a
 * question instead returns result 101 with that question's index.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.AddDailyPracticeAnswer;
import app.api.AddQuestionSubmitAnswers;
import app.api.SetThroughRequest;
import app.model.ActionState;
import app.model.AnswerOption;
import app.model.Question;
import app.model.QuestionGroup;
import app.model.ScoreConfig;
import app.ui.adapter.CardIndexAdapter;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;
import com.google.gson.Gson;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("NonConstantResourceId")
public final  class QusCardActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.btn_commit)
    public Button btn_commit;

    private CardIndexAdapter adapter;
    /**
     * Not read here; passed unchanged to the report screen on a successful submit.
     */
    private ScoreConfig bean;
    /**
     * Replaced in initView by the "list" extra, so the initial empty list is only a placeholder
     * until then.
     */
    private List<Question> questions = new ArrayList<>();
    /**
     * Adapter items, mixing heading items (non-empty type_data) and question items (empty
     * type_data, one question each); the span lookup and item click tell them apart by type_data.
     */
    private List<QuestionGroup> sections = new ArrayList<>();
    /**
     * Distinct question types in first-seen order, used to place one heading before each type's
     * first question.
     */
    private List<String> typeNames = new ArrayList<>();
    /**
     * Written only by collectAnswers, so it is valid only after a submit path has called that
     * method.
     */
    private double totalScore;
    /**
     * Collects every non-empty my_answer and is not cleared, so each collectAnswers call appends
     * again.
     */
    private List<String> wrongAnswers = new ArrayList<>();
    /**
     * Selects the submit path: 5 for chapter practice, 7 for daily practice, anything else for the
     * exam path.
     */
    private int type;
    private String sectionId = "";
    private String chapterId = "";
    private String name = "";
    private String dailyPracticeDate = "";
    private String zhuanyeId = "";
    private int time = 0;
    /**
     * Sent as text only by the chapter path; time, unlike this field, is only forwarded to the
     * report screen.
     */
    private long timeUse = 0;

    @Override
    public void initView() {
        type = getIntent().getIntExtra("type", 0);
        bean = (ScoreConfig) getIntent().getSerializableExtra("bean");
        sectionId = getIntent().getStringExtra("section_id");
        chapterId = getIntent().getStringExtra("chapter_id");
        time = getIntent().getIntExtra("time", 0);
        timeUse = getIntent().getLongExtra("time_use", 0);
        name = getIntent().getStringExtra("name");
        zhuanyeId = getIntent().getStringExtra("zhuanye_id");
        dailyPracticeDate = getIntent().getStringExtra("daily_practice_date");
        // Unchecked cast; the launcher must put a Serializable List of Question under "list", and
        // initData iterates it without a null check.
        questions = (List<Question>) getIntent().getSerializableExtra("list");
        setOnClickListener(R.id.btn_commit);
    }

    @Override
    public void initData() {
        List<String> list = new ArrayList<>();
        // Builds one question item per question, in list order; headings are inserted afterwards.
        for (int i = 0; i < questions.size(); i++) {
            QuestionGroup gt = new QuestionGroup();
            gt.type_data = "";
            gt.qus_list = Collections.singletonList(questions.get(i));
            sections.add(gt);
            list.add(questions.get(i).type_data);
        }
        // LinkedHashSet drops repeats but keeps first-seen order, e.g. types A, A, B, A give A, B.
        Set<String> set = new LinkedHashSet<>(list);
        typeNames = new ArrayList<>(set);
        // 在每种题型的第一题前插入一个标题项
        for (int i = 0; i < typeNames.size(); i++) {
            String name = typeNames.get(i);
            // Example: types A, A, B give [q1, q2, q3], then [hA, q1, q2, q3] after A, then [hA,
            // q1, q2, hB, q3] after B.
            for (int j = 0; j < sections.size(); j++) {
                QuestionGroup gt = sections.get(j);
                if (gt.qus_list.size() > 0) {
                    if (gt.qus_list.get(0).type_data.equals(name)) {
                        QuestionGroup gt2 = new QuestionGroup();
                        gt2.type_data = name;
                        // Inserting at j puts the heading just before the first question of that
                        // type; the break stops after one insert, so each type gets one heading
                        // and the shifted list is not walked further.
                        sections.add(j, gt2);
                        break;
                    }
                }
            }
        }
        // Six columns: question items take one cell each, so six question numbers fit per row,
        // while headings take a full row.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getContext(), 6, RecyclerView.VERTICAL, false);
        gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 标题项占满一行，题目项占一格
                if (isEmpty(sections.get(position).type_data)) {
                    return 1;
                } else {
                    return 6;
                }
            }
        });
        rv_list.setLayoutManager(gridLayoutManager2);
        adapter = new CardIndexAdapter(this);
        // A section id of "-1" shows the card without a commit button and switches the adapter to
        // answer mode.
        if (sectionId.equals("-1")) {
            btn_commit.setVisibility(View.GONE);
            adapter.setAnswerMode(true);
        }
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                // Heading items have non-empty type_data and ignore taps; only question items send
                // an index back.
                if (isEmpty(adapter.getItem(position).type_data)) {
                    // Result 101 carries the tapped question's own index field, not the adapter
                    // position, which headings would shift.
                    setResult(101, new Intent().putExtra("index", adapter.getItem(position).qus_list.get(0).index));
                    finish();
                }
            }
        });
        rv_list.setAdapter(adapter);
        adapter.setData(sections);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ques_card;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_commit) {
            new ConfirmDialog.DialogBuilder(getActivity())
                    .setMessage("确认要结束并交卷？")
                    .setConfirm("确定")
                    .setCancel("取消")
                    .setListener(new ConfirmDialog.ActivityCallback() {
                        @Override
                        public void onConfirm(BaseDialog holder) {
                            // Only the confirm button starts a submit; every type other than 5 and
                            // 7 takes the exam path.
                            if (type == 5) {
                                submitChapter();
                            } else if (type == 7) {
                                submitDaily();
                            } else {
                                submitExam();
                            }
                        }

                        @Override
                        public void onCancel(BaseDialog holder) {
                            // Cancel is handed to the shared helper with this callback and the
                            // dialog.
                            ActivityCallbackUtil.onCancel(this, holder);
                        }
                    })
                    .show();
        }
    }

    /**
     * 收集所有答案用于提交
     */
    private List<AnswerOption> collectAnswers() {
        totalScore = 0;
        List<AnswerOption> list = new ArrayList<>();
        // Produces one AnswerOption per question in the same order, copying id, type, the user's
        // answer and the right flag.
        for (int i = 0; i < questions.size(); i++) {
            AnswerOption ao = new AnswerOption();
            ao.id = questions.get(i).id;
            ao.type_data = questions.get(i).type_data;
            ao.answer = questions.get(i).my_answer;
            ao.isright = questions.get(i).isright;
            list.add(ao);
            // totalScore is reset at the top, so each call sums the scores once.
            // Example: scores 2, 2 and 3 add 7.
            totalScore = totalScore + questions.get(i).score;
            // Any non-empty answer is added, whether or not isright is set.
            if (!isEmpty(questions.get(i).my_answer)) {
                wrongAnswers.add(questions.get(i).my_answer);
            }
        }
        return list;
    }

    /**
     * 试卷答案提交
     */
    private void submitExam() {
        List<AnswerOption> list = collectAnswers();
        // The list is serialized with Gson, then reparsed into an org.json JSONArray for the
        // request builder.
        String json = new Gson().toJson(list);
        JSONArray objArr = null;
        try {
            objArr = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading indicator is shown only once the payload is ready, just before the request
        // is sent.
        showLoading();
        ((PostRequest) HttpCancelHelper.createRequestH(this)
                .api(new AddQuestionSubmitAnswers()
                        .setExaminationId(sectionId)
                        .setType(type)
                        .setAnswerDataJson(objArr)
                        .setTotalscore(totalScore)
                        .setCategoryId(getCategoryId())))
                .request(new HttpCallback<ApiResponse<Void>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<Void> result) {
                        // Result 102 tells the caller the paper was submitted; finish() only
                        // schedules closing, so the report activity still starts.
                        setResult(102);
                        finish();
                        startActivity(new Intent(QusCardActivity.this, QusReportActivity.class)
                                .putExtra("list", (Serializable) questions)
                                .putExtra("name", name)
                                .putExtra("type", type)
                                .putExtra("section_id", sectionId)
                                .putExtra("chapter_id", chapterId)
                                .putExtra("bean", bean)
                                .putExtra("total_score", totalScore)
                                .putExtra("time", time));
                    }
                });
    }

    /**
     * 章节练习提交
     */
    private void submitChapter() {
        List<AnswerOption> list = collectAnswers();
        String json = new Gson().toJson(list);
        JSONArray objArr = null;
        try {
            objArr = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 提交闯关数据
        if (adapter.getCount() == 0) return;
        showLoading();
        ((PostRequest) HttpCancelHelper.createRequestH(this)
                .api(new SetThroughRequest()
                        .setId(chapterId)
                        .setSectionId(sectionId)
                        .setTimeUse("" + timeUse)
                        .setAnswerDataJson(objArr)))
                .request(new HttpCallback<ApiResponse<Void>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<Void> result) {
                        setResult(102);
                        finish();
                        startActivity(new Intent(QusCardActivity.this, QusReportActivity.class)
                                .putExtra("list", (Serializable) questions)
                                .putExtra("name", name)
                                .putExtra("type", type)
                                .putExtra("section_id", sectionId)
                                .putExtra("chapter_id", chapterId)
                                .putExtra("bean", bean)
                                .putExtra("total_score", totalScore)
                                .putExtra("time", time));
                        // After the report screen opens, an ActionState with the chapter-finish
                        // flag is posted so subscribers can react.
                        ActionState mState = new ActionState();
                        mState.setCgFinish(true);
                        EventBus.getDefault().post(mState);

                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failure is left entirely to the base callback; no result is set and the
                        // screen stays open.
                        super.onFail(e);
                    }
                });
    }


    /**
     * 每日一练提交
     */
    private void submitDaily() {
        List<AnswerOption> list = collectAnswers();
        String json = new Gson().toJson(list);
        JSONArray objArr = null;
        try {
            objArr = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 提交每日一练数据
        if (adapter.getCount() == 0) return;
        showLoading();
        ((PostRequest) HttpCancelHelper.createRequestH(this)
                .api(new AddDailyPracticeAnswer()
                        .setAnswerDataJson(objArr)
                        .setCategoryId(getCategoryId())
                        .setDailyPracticeDate(dailyPracticeDate)
                        .setZhuanyeId(zhuanyeId)))
                .request(new HttpCallback<ApiResponse<Void>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<Void> result) {
                        setResult(102);
                        finish();
                        // Unlike the other two paths, this report intent carries no "time" extra.
                        startActivity(new Intent(QusCardActivity.this, QusReportActivity.class)
                                .putExtra("list", (Serializable) questions)
                                .putExtra("name", name)
                                .putExtra("section_id", sectionId)
                                .putExtra("chapter_id", chapterId)
                                .putExtra("bean", bean)
                                .putExtra("total_score", totalScore)
                                .putExtra("type", type));
                        ActionState mState = new ActionState();
                        // The daily-practice finish flag is posted instead of the chapter one.
                        mState.setMrFinish(true);
                        EventBus.getDefault().post(mState);

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

}
