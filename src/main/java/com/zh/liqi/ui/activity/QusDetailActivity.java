/*
 * Runs one practice or exam session, with one question per page of a ViewPager2 and a mode code
 * from the Intent's "type" extra. The mode chooses the title, the load request, whether a
 * countdown runs and which submit request is sent. Loaded questions are regrouped by kind,
 * numbered, and handed to the adapter. The page callback keeps currentIndex current, and the click
 * handlers read it to move between pages, reveal the analysis and change the collected state.
 * Submitting turns the adapter's items into an answer list and sends it, then replaces this screen
 * with the report screen.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.gson.Gson;
import com.hjq.base.BaseActivity.OnActivityCallback;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.api.AddDailyPracticeAnswer;
import app.api.AddQuestionStore;
import app.api.AddQuestionSubmitAnswers;
import app.api.DelQuestionStore;
import app.api.QuestionDetailRequest;
import app.api.SetThroughRequest;
import app.api.StartDailyPractice;
import app.action.ActivityActions;
import app.helper.ActivityHelper;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.ActionState;
import app.model.AnswerOption;
import app.model.ExamRecordPage;
import app.model.Question;
import app.model.ScoreConfig;
import app.ui.adapter.QuestionPageAdapter;
import app.ui.dialog.ActivityCallbackUtil;
import app.ui.dialog.ConfirmDialog;

import in.xiandan.countdowntimer.CountDownTimerSupport;
import in.xiandan.countdowntimer.OnCountDownTimerListener;
import in.xiandan.countdowntimer.TimerState;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The status-layout methods of ActivityActions are each passed on to ActivityHelper with this
 * activity as the first argument.
 */
public final class QusDetailActivity extends BaseActivity implements ActivityActions {
    /**
     * Position of the page being shown. It is written by the page callback and by the answer card
     * result, and read by every click handler and by the collection callback.
     */
    private int currentIndex;
    /**
     * Mode code: 1 to 3 and 6 are plain practice modes, 4 and 5 are timed, and 7 is daily
     * practice. Its value decides the request in loadQuestions and the submit call in
     * showSubmitDialog.
     */
    private int type;
    @BindView(R.id.tv_qus_type)
    public TextView tv_qus_type;
    @BindView(R.id.tv_qus_title)
    public TextView tv_qus_title;
    @BindView(R.id.tv_index)
    public TextView tv_index;
    /**
     * Sent as the section id for modes 1 and 5 and as the examination id in every other mode
     * except 7. The "" default is replaced by null if the Intent has no "section_id" extra.
     */
    private String sectionId = "";
    private String chapterId = "";
    private String name = "";
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @BindView(R.id.tv_total)
    public TextView tv_total;
    @BindView(R.id.view_pager)
    public ViewPager2 view_pager;
    /**
     * Filled only by sortAndSetQuestions, which appends. answerList also reads it by position,
     * next to the adapter's items.
     */
    private List<Question> questions = new ArrayList<>();
    private QuestionPageAdapter questionAdapter;
    private ScoreConfig bean;
    /**
     * Each call to answerList appends every non-empty answer, and the list is never cleared.
     */
    private List<String> myAnswers = new ArrayList<>();
    /**
     * Recomputed from scratch by answerList on each submit, then sent to the server and to the
     * report screen.
     */
    private double totalScore;
    @BindView(R.id.tv_last)
    public TextView tv_last;
    @BindView(R.id.tv_next)
    public TextView tv_next;
    @BindView(R.id.iv_last)
    public ImageView iv_last;
    @BindView(R.id.iv_next)
    public ImageView iv_next;
    @BindView(R.id.iv_collection)
    public ImageView iv_collection;
    @BindView(R.id.ll_ans)
    public LinearLayout ll_ans;
    private CountDownTimerSupport countDownTimer;
    /**
     * Counts countdown ticks. With a 1000 ms interval, this is roughly the number of seconds
     * spent. Mode 5 sends it as the time used.
     */
    private long timeUsed = 0;
    /**
     * Time limit in minutes from the "time" extra. It is used only as the length of the countdown.
     */
    private int time;
    private String categoryId;
    private String zhuanyeId = "";
    private String dailyPracticeDate = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_qus_detail_zjlx;
    }

    @Override
    public void initView() {
        showLoading();
        // getIntExtra falls back to 0 and getStringExtra falls back to null, so any missing extra
        // overwrites the field defaults above.
        time = getIntent().getIntExtra("time", 0);
        type = getIntent().getIntExtra("type", 0);
        bean = (ScoreConfig) getIntent().getSerializableExtra("bean");
        sectionId = getIntent().getStringExtra("section_id");
        chapterId = getIntent().getStringExtra("chapter_id");
        name = getIntent().getStringExtra("name");

        setOnClickListener(R.id.ll_last, R.id.ll_card, R.id.ll_ans, R.id.ll_next, R.id.ll_sc);

        questionAdapter = new QuestionPageAdapter(this);
        questionAdapter.setPositionInfo(bean);
        // The adapter is given the mode through setCurrentIndex, not a page position.
        questionAdapter.setCurrentIndex(type);
        questionAdapter.setActivity(this);
        view_pager.setAdapter(questionAdapter);
        view_pager.registerOnPageChangeCallback(pageChangeCallback);
        tv_qus_title.setText(name);

        // Only modes 4 and 5 hide the analysis button and start the countdown, so timed sessions
        // cannot reveal answers. Codes outside 1 to 7 keep the default title.
        switch (type){
            case 1:
                setTitle("章节练习");
                break;
            case 2:
                setTitle("历年真题");
                break;
            case 3:
                setTitle("模拟练习");
                break;
            case 4:
                setTitle("仿真模考");
                ll_ans.setVisibility(View.GONE);
                startCountdown();
                break;
            case 5:
                setTitle("闯关模式");
                ll_ans.setVisibility(View.GONE);
                startCountdown();
                break;
            case 6:
                setTitle("高频错题");
                break;
            case 7:
                setTitle("每日一练");
                // Mode 7 alone reads these three extras. In other modes categoryId stays null and
                // the other two keep "".
                dailyPracticeDate = getIntent().getStringExtra("daily_practice_date");
                categoryId = getIntent().getStringExtra("CategoryFinalId");
                zhuanyeId = getIntent().getStringExtra("zhuanye_id");
                tv_qus_title.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void initData() {
        loadQuestions();
    }
    /**
     * 加载题目
     */
    private void loadQuestions() {
        IRequestApi request;
        // Example: type 5 with section_id "12" sends QuestionDetailRequest.setSectionId("12"),
        // while type 2 sends the same value through setExaminationId. Mode 7 uses a separate daily
        // practice request.
        switch (type){
            case 1:
            case 5:
                request = new QuestionDetailRequest().setSectionId(sectionId);
                break;
            case 7:
                request = new StartDailyPractice().setCategoryId(categoryId).setZhuanyeId(zhuanyeId).setDailyPracticeDate(dailyPracticeDate);
                break;
            default:
                request = new QuestionDetailRequest().setExaminationId(sectionId);
                break;
        }
        HttpCancelHelper.createRequestH(this).api(request)
                .request(new HttpCallback<ApiResponse<List<Question>>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<List<Question>> result) {
                        hideLoading();
                        // An empty list shows the empty state, and its retry button reloads
                        // through this same method. Nothing is added to questions in that case, so
                        // the retry starts from an empty list.
                        if (result.getData().size() > 0) {
                            // 按题型排序后显示
                            sortAndSetQuestions(result.getData());
                        } else {
                            showEmpty(v -> {
                                showLoading();
                                loadQuestions();
                            }, "这道题正在来的路上哦~");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed request first runs the HttpCallback default handling, then
                        // swaps in the error layout, whose button repeats the load.
                        showError(v -> {
                            showLoading();
                            loadQuestions();
                        });
                    }
                });
    }

    /**
     * 从 Intent 传入的列表生成题目
     */
    private void loadQuestionsFromIntent() {
        // Every element of the "list" extra must be an ExamRecordQuestion, or the cast
        // throws. Only the fields copied here reach the Question; its other fields keep their
        // defaults.
        List<Question> list = new ArrayList<>();
        List serializableExtra = (List) getIntent().getSerializableExtra("list");
        for (int i = 0; i < serializableExtra.size(); i++) {
            ExamRecordPage.ExamRecord.ExamRecordQuestion item = (ExamRecordPage.ExamRecord.ExamRecordQuestion) serializableExtra.get(i);
            Question question = new Question();
            question.id = item.id;
            question.title = item.title;
            question.type_data = item.type_data;
            question.answer = item.answer;
            question.options = item.options;
            question.analysis = item.analysis;
            question.is_collection = item.is_collection;
            question.answer_option_arr = item.answer_option_arr;
            list.add(question);
        }
        hideLoading();
        sortAndSetQuestions(list);
    }

    /**
     * 排序并设置问题列表
     *
     * @param data 原始问题列表
     */
    private void sortAndSetQuestions(List<Question> data) {
        // 按题型顺序依次加入
        for (int i = 0; i < data.size(); i++) {
            // Ten passes over the input, one per kind, in a fixed order. A question whose
            // type_data matches none of the ten strings is left out of the session. A null
            // type_data throws on equals.
            if (data.get(i).type_data.equals("单选")) {
                questions.add(data.get(i));
            }
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type_data.equals("多选")) {
                questions.add(data.get(i));
            }
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type_data.equals("判断")) {
                questions.add(data.get(i));
            }
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type_data.equals("填空")) {
                questions.add(data.get(i));
            }
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type_data.equals("简答题")) {
                questions.add(data.get(i));
            }
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type_data.equals("材料分析题")) {
                questions.add(data.get(i));
            }
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type_data.equals("主观题")) {
                questions.add(data.get(i));
            }
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type_data.equals("完形填空")) {
                questions.add(data.get(i));
            }
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type_data.equals("阅读理解")) {
                questions.add(data.get(i));
            }
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type_data.equals("作文")) {
                questions.add(data.get(i));
            }
        }

        // Numbering runs over the whole field, not just this batch. Example: input kinds [判断, 单选,
        // 多选] come out as [单选, 多选, 判断], with qus_title_index 1, 2, 3 and index 0, 1, 2.
        for (int i = 0; i < questions.size(); i++) {
            questions.get(i).qus_title_index = i + 1;
            questions.get(i).index = i;
        }
        Gson gson = new Gson();
        EasyLog.print(gson.toJson(questions));

        questionAdapter.setData(questions);
        // With three questions, the total label reads "/3题".
        tv_total.setText("/" + questionAdapter.getCount() + "题");
    }

    /**
     * 前往指定问题页面
     *
     * @param index 问题索引
     */
    public void gotoQuestion(int index) {
        // An index equal to the page count, one past the last page, is ignored, so a caller can
        // pass "next" from the final question without moving. Any other value goes straight to the
        // ViewPager2.
        if (index == questionAdapter.getCount()) return;
        view_pager.setCurrentItem(index);
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_last:
                // On the first page, "previous" does nothing.
                if (currentIndex != 0) {
                    view_pager.setCurrentItem(currentIndex - 1);
                }
                break;
            case R.id.ll_card:
                openAnswerCard();
                break;
            case R.id.ll_next:
                // On the last page, "next" turns into the submit confirmation instead of a page
                // change.
                if (currentIndex != (questionAdapter.getCount() - 1)) {
                    view_pager.setCurrentItem(currentIndex + 1);
                } else {
                    showSubmitDialog(true);
                }
                break;
            case R.id.ll_ans:
                // The analysis flag is only ever set, never cleared. The full notifyDataSetChanged
                // runs just the first time for each question.
                if(!questionAdapter.getItem(currentIndex).is_jiexi){
                    questionAdapter.getItem(currentIndex).is_jiexi = true;
                    questionAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_sc:
                // The request is chosen from the item's current flag: collected items send
                // DelQuestionStore and the others send AddQuestionStore. The flag itself is only
                // flipped after the server answers.
                if (questionAdapter.getItem(currentIndex).is_collection) {
                    toggleCollection(new DelQuestionStore().setQuestionId(questionAdapter.getItem(currentIndex).id).setCategoryId(getCategoryId()));
                } else {
                    toggleCollection(new AddQuestionStore().setQuestionId(questionAdapter.getItem(currentIndex).id).setCategoryId(getCategoryId()));
                }
                break;
        }
    }

    /**
     * 切换收藏状态
     *
     * @param httpRequest 请求
     */
    private void toggleCollection(IRequestApi httpRequest) {
        showDialog();
        HttpCancelHelper.createRequestH(this).api(httpRequest)
                .request(new HttpCallback<ApiResponse<Void>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<Void> result) {
                        toast(result.getMsg());
                        // The star and the is_collection flag change only on success. After a
                        // failure, the flag still matches the server, so the next tap sends the
                        // same request again.
                        if (questionAdapter.getItem(currentIndex).is_collection) {
                            questionAdapter.getItem(currentIndex).is_collection = false;
                            iv_collection.setImageResource(R.drawable.qus_star_gray);
                        } else {
                            questionAdapter.getItem(currentIndex).is_collection = true;
                            iv_collection.setImageResource(R.drawable.qus_star_blue);
                        }
                    }
                });
    }

    /**
     * 打开答题卡
     */
    private void openAnswerCard() {
        // The whole session state goes to the answer card, including the adapter's items, the
        // elapsed ticks and the daily-practice keys. This lets the card show answered questions
        // and submit on its own.
        startActivityForResult(new Intent(QusDetailActivity.this, QusCardActivity.class)
                .putExtra("list", (Serializable) questionAdapter.getData())
                .putExtra("section_id", sectionId)
                .putExtra("chapter_id", chapterId)
                .putExtra("type", type)
                .putExtra("bean", bean)
                .putExtra("time", time)
                .putExtra("time_use", timeUsed)
                .putExtra("daily_practice_date", dailyPracticeDate)
                .putExtra("zhuanye_id", zhuanyeId)
                .putExtra("name", name),
        new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // Result 102 closes this screen whether or not data came back. This check runs
                // before the null guard for that reason. Only result 101 with data moves to the
                // chosen page, using 0 when "index" is missing.
                if (resultCode == 102) {
                    finish();
                    return;
                }
                if (data == null) return;
                if (resultCode == 101) {
                    int index = data.getIntExtra("index", 0);
                    currentIndex = index;
                    view_pager.setCurrentItem(currentIndex);
                }
            }
        });
    }

    /**
     * 显示提交对话框
     *
     * @param canSave true 为交卷，false 为结束做题
     */
    private void showSubmitDialog(boolean canSave) {
        // true is used when "next" is tapped on the last page, and false on Back. Only the true
        // branch submits anything; the false branch just closes the screen.
        if (canSave) {
            new ConfirmDialog.DialogBuilder(getActivity())
                    .setMessage("确认要结束并交卷？")
                    .setConfirm("确定")
                    .setCancel("取消")
                    .setListener(new ConfirmDialog.ActivityCallback() {
                        @Override
                        public void onConfirm(BaseDialog mdDialog) {
                            // Mode 5 submits a level result and mode 7 a daily practice. Every
                            // other mode, including the timed mode 4, uses submitExam.
                            if(type == 5)
                                submitMockExam();
                            else if(type == 7)
                                submitDailyPractice();
                            else
                                submitExam();
                        }

                        @Override
                        public void onCancel(BaseDialog mdDialog) {
                            ActivityCallbackUtil.onCancel(this, mdDialog);
                        }
                    })
                    .show();
        } else {
            new ConfirmDialog.DialogBuilder(getActivity())
                    .setMessage("确认要结束做题？")
                    .setConfirm("确定")
                    .setCancel("取消")
                    .setListener(new ConfirmDialog.ActivityCallback() {
                        @Override
                        public void onConfirm(BaseDialog mdDialog) {
                            finish();
                        }

                        @Override
                        public void onCancel(BaseDialog mdDialog) {
                            ActivityCallbackUtil.onCancel(this, mdDialog);
                        }
                    })
                    .show();
        }
    }

    /**
     * 提交答案(闯关模式、每日一练以外的类型)
     */
    private void submitExam() {
        // 提交答案
        // 将List转换为JSON字符串
        Gson gson = new Gson();
        // The answers pass through Gson and then org.json, because the request takes a JSONArray.
        // If parsing fails, body stays null and is still sent.
        String jsonString = gson.toJson(answerList());
        JSONArray body = null;
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            body = jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // answerList has already run at this point, so an empty session returns here with
        // totalScore reset to 0 and nothing sent.
        if (questionAdapter.getCount() == 0) return;
        showDialog();
        // Sends the mode and the summed totalScore together with the answers.
        HttpCancelHelper.createRequestH(this).api(new AddQuestionSubmitAnswers().setExaminationId(sectionId).setType(type).setAnswerDataJson(body).setTotalscore(totalScore).setCategoryId(getCategoryId()))
                .request(new HttpCallback<ApiResponse<Void>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<Void> result) {
                        // This screen finishes before the report starts, so Back from the report
                        // does not return to the questions.
                        finish();
                        Intent intent = new Intent(QusDetailActivity.this, QusReportActivity.class)
                                .putExtra("list", (Serializable) questionAdapter.getData())
                                .putExtra("name", name)
                                .putExtra("type", type)
                                .putExtra("section_id", sectionId)
                                .putExtra("chapter_id", chapterId)
                                .putExtra("bean", bean)
                                .putExtra("total_score", totalScore)
                                .putExtra("time", time);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
    /**
     * 提交闯关(闯关模式)
     */
    private void submitMockExam() {
        // 提交答案
        // 将List转换为JSON字符串
        Gson gson = new Gson();
        String jsonString = gson.toJson(answerList());
        JSONArray body = null;
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            body = jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (questionAdapter.getCount() == 0) return;
        showDialog();
        // chapterId is sent as the id and sectionId as the section. timeUsed is sent as a decimal
        // string, so 95 ticks goes out as "95".
        HttpCancelHelper.createRequestH(this).api(new SetThroughRequest().setId(chapterId).setSectionId(sectionId).setTimeUse(timeUsed + "").setAnswerDataJson(body))
                .request(new HttpCallback<ApiResponse<Void>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<Void> result) {
                        finish();
                        Intent intent = new Intent(QusDetailActivity.this, QusReportActivity.class)
                                .putExtra("list", (Serializable) questionAdapter.getData())
                                .putExtra("name", name)
                                .putExtra("type", type)
                                .putExtra("section_id", sectionId)
                                .putExtra("chapter_id", chapterId)
                                .putExtra("bean", bean)
                                .putExtra("total_score", totalScore)
                                .putExtra("time", time);
                        startActivity(intent);
                        // EventBus subscribers are told a level was finished through cgFinish.
                        // This is posted only after the report screen has been started.
                        ActionState state = new ActionState();
                        state.setCgFinish(true);
                        EventBus.getDefault().post(state);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
    /**
     * 提交每日一练(每日一练)
     */
    private void submitDailyPractice() {
        // 提交答案
        // 将List转换为JSON字符串
        Gson gson = new Gson();
        String jsonString = gson.toJson(answerList());
        JSONArray body = null;
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            body = jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (questionAdapter.getCount() == 0) return;
        showDialog();
        // Uses the daily-practice keys read in initView, plus the category from getCategoryId.
        HttpCancelHelper.createRequestH(this).api(new AddDailyPracticeAnswer().setAnswerDataJson(body).setDailyPracticeDate(dailyPracticeDate).setZhuanyeId(zhuanyeId).setCategoryId(getCategoryId()))
                .request(new HttpCallback<ApiResponse<Void>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<Void> result) {
                        finish();
                        // Unlike the other two submit paths, no "time" extra is passed to the
                        // report here.
                        Intent intent = new Intent(QusDetailActivity.this, QusReportActivity.class)
                                .putExtra("list", (Serializable) questionAdapter.getData())
                                .putExtra("name", name)
                                .putExtra("type", type)
                                .putExtra("section_id", sectionId)
                                .putExtra("chapter_id", chapterId)
                                .putExtra("bean", bean)
                                .putExtra("total_score", totalScore);
                        startActivity(intent);
                        // Here the event sets mrFinish, so subscribers can tell a daily practice
                        // apart from a finished level.
                        ActionState state = new ActionState();
                        state.setMrFinish(true);
                        EventBus.getDefault().post(state);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // With no questions loaded, Back leaves at once. Otherwise it asks for confirmation and
        // then closes without submitting.
        if (questionAdapter.getCount() == 0) {
            super.onBackPressed();
            return;
        }
        showSubmitDialog(false);
    }

    /**
     * Builds one AnswerOption per adapter item and recomputes totalScore along the way. Example:
     * item scores 2, 2 and 5 give totalScore 9.
     */
    private List<AnswerOption> answerList() {
        List<AnswerOption> list = new ArrayList<>();
        // 重新提交时不重复累加总分
        totalScore = 0;
        for (int i = 0; i < questionAdapter.getCount(); i++) {
            AnswerOption answer = new AnswerOption();
            answer.id = questionAdapter.getItem(i).id;
            answer.type_data = questionAdapter.getItem(i).type_data;
            // The answer and the isright flag are taken from each question's state as it stands
            // when this runs.
            answer.answer = questionAdapter.getItem(i).my_answer;
            answer.isright = questionAdapter.getItem(i).isright;
            list.add(answer);
            totalScore = totalScore + questionAdapter.getItem(i).score;
            // This reads questions at the same position as the adapter item, so it relies on the
            // adapter holding the questions list in that order.
            if (!isEmpty(questions.get(i).my_answer)) {
                myAnswers.add(questions.get(i).my_answer);
            }
        }
        return list;
    }

    /**
     * Works in onPageScrolled rather than onPageSelected, so the labels update continuously during
     * a drag. ViewPager2 reports the leftmost visible page there, so currentIndex can briefly
     * point at the previous page mid-swipe.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentIndex = position;
            tv_index.setText(questionAdapter.getItem(position).qus_title_index + "");
            // Adds the 题 suffix only when missing. For example, 单选 is shown as 单选题 while 简答题 is
            // left as it is.
            if (!questionAdapter.getItem(position).type_data.contains("题")) {
                tv_qus_type.setText(questionAdapter.getItem(position).type_data + "题");
            }else {
                tv_qus_type.setText(questionAdapter.getItem(position).type_data);
            }
            if (position == 0) {
                iv_last.setImageResource(R.drawable.qus_top_pos_gray);
                tv_last.setTextColor(getResources().getColor(R.color.text_3));
            } else {
                tv_last.setTextColor(getResources().getColor(R.color.text_1));
                iv_last.setImageResource(R.drawable.qus_top_pos);
            }
            // On the last page the next button reads 交卷, which matches onClick showing the submit
            // dialog there.
            if (position == questionAdapter.getCount() - 1) {
                tv_next.setText("交卷");
            } else {
                tv_next.setText("下一题");
            }
            // The star icon is refreshed from each page's own flag, so it follows the question and
            // not the previous page.
            if(questionAdapter.getItem(position).is_collection){
                iv_collection.setImageResource(R.drawable.qus_star_blue);
            }else{
                iv_collection.setImageResource(R.drawable.qus_star_gray);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    private void startCountdown() {
        // Formatting the remaining milliseconds as a GMT+0 time of day turns them into a duration.
        // For example, 1,800,000 ms shows as "00:30:00", and anything of 24 hours or more wraps
        // around.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        // The limit is computed in int arithmetic, so it is exact only up to 35791 minutes. For
        // example, time 30 gives 1,800,000 ms, ticking each second.
        countDownTimer = new CountDownTimerSupport(time * 60 * 1000, 1000);
        countDownTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onFinish() {
                // When time runs out, the answers are submitted straight away with no confirmation
                // dialog. Mode 5 goes through submitMockExam and mode 4 through submitExam.
                countDownTimer.stop();
                setRightTitle("考试时间结束");
                if(type == 5){
                    submitMockExam();
                }else{
                    submitExam();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                setRightTitle("  " + sdf.format(millisUntilFinished));
                // One increment per tick, not per elapsed millisecond, so a skipped tick is not
                // counted.
                timeUsed++;
            }

            @Override
            public void onCancel() {

            }
        });
        countDownTimer.start();
    }

    /**
     * Turns whole seconds into zero-padded hours, minutes and seconds. Example: 3725 gives
     * 3725/3600 = 1, then (3725 % 3600)/60 = 2, then 125 % 60 = 5, which makes "01:02:05". Values
     * of 100 hours or more print with more than two hour digits.
     */
    public static String formatDuration(int duration) {
        StringBuffer sb = new StringBuffer();
        sb.append(duration / 3600 < 10 ? "0" + duration / 3600 + ":" : "" + duration / 3600 + ":");
        sb.append((duration % 3600) / 60 < 10 ? "0" + (duration % 3600) / 60 + ":" : "" + (duration % 3600) / 60 + ":");
        sb.append((duration % 3600) % 60 < 10 ? "0" + (duration % 3600) % 60 : "" + (duration % 3600) % 60);
        return sb.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer only continues if something paused it. A stopped or finished timer is left
        // alone.
        if (null != countDownTimer && TimerState.PAUSE == countDownTimer.getTimerState()) {
            countDownTimer.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is removed and the timer stopped and dropped, so no tick or timed submit
        // runs after the screen is gone.
        view_pager.unregisterOnPageChangeCallback(pageChangeCallback);
        if (null != countDownTimer) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }

    @Override
    public void showLayout(int iconRes, int tv, View.OnClickListener onClickListener, String extra) {
        // This and the overrides below only pass their arguments on to ActivityHelper. The layout
        // they change is the one returned by getStatusLayout.
        ActivityHelper.showLayout(this,iconRes,tv, onClickListener, extra);
    }

    @Override
    public void showLoading(int tv) {
        ActivityHelper.showLoading(this,tv);
    }

    @Override
    public void showLoading() {
        ActivityHelper.showLoading(this);
    }

    @Override
    public void showEmpty(View.OnClickListener onClickListener, String extra) {
        ActivityHelper.showEmpty(this,onClickListener, extra);
    }

    @Override
    public void showEmpty(View.OnClickListener onClickListener) {
        ActivityHelper.showEmpty(this,onClickListener);
    }

    @Override
    public void showError(View.OnClickListener onClickListener) {
        ActivityHelper.showError(this,onClickListener);
    }

    @Override
    public void showError(View.OnClickListener onClickListener, String extra) {
        ActivityHelper.showError(this,onClickListener, extra);
    }

    @Override
    public void showLayout(int iconRes, CharSequence tv, View.OnClickListener onClickListener, String extra) {
        ActivityHelper.showLayout(this,iconRes,tv, onClickListener, extra);
    }

    @Override
    public void showComplete() {
        ActivityHelper.showComplete(this);
    }

    @Override
    public void showEmpty() {
        ActivityHelper.showEmpty(this);
    }

    @Override
    public void showLayout(Drawable iconDrawable, CharSequence tv, View.OnClickListener onClickListener, String extra) {
        ActivityHelper.showLayout(this,iconDrawable,tv, onClickListener, extra);
    }
}
