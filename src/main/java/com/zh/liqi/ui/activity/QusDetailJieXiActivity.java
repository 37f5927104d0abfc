/*
 * Shows a review of a list of questions in a ViewPager2, one page per question. It offers previous
 * and next controls, a card screen for jumping to a question, and a toggle that adds or removes
 * the current question from the collection. The list arrives in the launching Intent, either as
 * ready Question objects or, when "from" is "record", as exam record entries that are copied into
 * Question objects, grouped by type and numbered. The field currentIndex is shared state: the page
 * callback and the card result write it, and the click and collection handlers read it. initView
 * must run first, because it creates the adapter that loadData fills.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import com.google.gson.Gson;
import com.hjq.http.config.IRequestApi;
import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.api.AddQuestionStore;
import app.api.DelQuestionStore;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.AnswerOption;
import app.model.ExamRecordPage;
import app.model.Question;
import app.ui.adapter.QuestionPageAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class QusDetailJieXiActivity extends BaseActivity implements ActivityActions {

    /**
     * Chooses the screen title in initView; each value from 1 to 6 maps to one title, and any
     * other value leaves the title as it was.
     */
    private int type;
    private String name = "";
    /**
     * Position of the shown page; written by the page callback and by the card result, read by
     * every click handler and by toggleCollection.
     */
    private int currentIndex;
    private QuestionPageAdapter adapter;
    /**
     * Only buildAnswerRecords adds to this, summing the score of each adapter item.
     */
    private double totalScore;//总分
    /**
     * Starts empty so that sortByType can append to it; in the non-record path loadData replaces
     * it with the Intent list.
     */
    private List<Question> questionList = new ArrayList<>();
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @BindView(R.id.view_pager)
    public ViewPager2 view_pager;
    @BindView(R.id.tv_total)
    public TextView tv_total;
    @BindView(R.id.tv_qus_title)
    public TextView tv_qus_title;
    @BindView(R.id.tv_qus_type)
    public TextView tv_qus_type;
    @BindView(R.id.tv_index)
    public TextView tv_index;
    @BindView(R.id.iv_collection)
    public ImageView iv_collection;
    @BindView(R.id.tv_next)
    public TextView tv_next;
    @BindView(R.id.tv_last)
    public TextView tv_last;
    @BindView(R.id.ll_ans)
    public LinearLayout ll_ans;
    @BindView(R.id.iv_last)
    public ImageView iv_last;
    @BindView(R.id.iv_next)
    public ImageView iv_next;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qus_detail_zjlx;
    }

    @Override
    public void initView() {
        // The "index" extra is the starting page, 0 when absent, and "name" is shown as the
        // question title and passed on to the card screen.
        type = getIntent().getIntExtra("type", 0);
        currentIndex = getIntent().getIntExtra("index", 0);
        name = getIntent().getStringExtra("name");
        ll_ans.setVisibility(View.GONE);
        tv_qus_title.setText(name);
        // The adapter is set and the callback registered before loadData, so the setCurrentItem
        // calls in loadData already update the header.
        adapter = new QuestionPageAdapter(this);
        view_pager.setAdapter(adapter);
        view_pager.registerOnPageChangeCallback(pageChangeListener);
        loadData();
        switch (type) {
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
                break;
            case 5:
                setTitle("闯关模式");
                break;
            case 6:
                setTitle("高频错题");
                break;
        }
        // Only these five views get click handling; ll_ans is hidden here, so its case in onClick
        // runs only if it is shown again.
        setOnClickListener(R.id.ll_last, R.id.ll_card, R.id.ll_ans, R.id.ll_next, R.id.iv_collection);
    }

    @Override
    public void initData() {
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_collection:
                // The same star both adds and removes: the current question's is_collection flag
                // picks the delete or add request, and both carry the question id and
                // getCategoryId().
                if (adapter.getItem(currentIndex).is_collection) {//收藏了
                    toggleCollection(new DelQuestionStore().setQuestionId(adapter.getItem(currentIndex).id).setCategoryId(getCategoryId()));
                } else {
                    toggleCollection(new AddQuestionStore().setQuestionId(adapter.getItem(currentIndex).id).setCategoryId(getCategoryId()));
                }
                break;
            case R.id.ll_card:
                openCard();
                break;
            case R.id.ll_ans: {
                // Turns the analysis on for the current question once, and notifyDataSetChanged
                // redraws the pages so the change shows; a second click does nothing.
                if (!adapter.getItem(currentIndex).is_jiexi) {
                    adapter.getItem(currentIndex).is_jiexi = true;
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.ll_next: {
                // Next is ignored on the last page and previous on page 0, so setCurrentItem only
                // receives valid positions; with 10 questions, next from index 9 does nothing.
                if (currentIndex != adapter.getCount() - 1) {
                    view_pager.setCurrentItem(currentIndex + 1);
                }
                break;
            }
            case R.id.ll_last: {
                if (currentIndex != 0) {
                    view_pager.setCurrentItem(currentIndex - 1);
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the callback registered in initView, so it stops updating this activity's views.
        view_pager.unregisterOnPageChangeCallback(pageChangeListener);
    }

    private final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {

        @SuppressLint("SetTextI18n")
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The header is updated in onPageScrolled, because onPageSelected is empty; it runs on
            // every scroll frame, with position being the leftmost visible page.
            currentIndex = position;
            tv_index.setText(adapter.getItem(position).qus_title_index + "");
            // Appends "题" to the type label unless the label already contains it; for example,
            // "单选" is shown as "单选题", while "简答题" is shown unchanged.
            if (adapter.getItem(currentIndex).type_data.contains("题")) {
                tv_qus_type.setText(adapter.getItem(currentIndex).type_data);
            } else {
                tv_qus_type.setText(adapter.getItem(currentIndex).type_data + "题");
            }
            // Only the previous control is greyed out on the first page; the next control is not
            // changed here.
            if (position == 0) {
                iv_last.setImageResource(R.drawable.qus_top_pos_gray);
                tv_last.setTextColor(getResources().getColor(R.color.text_3));
            } else {
                tv_last.setTextColor(getResources().getColor(R.color.text_1));
                iv_last.setImageResource(R.drawable.qus_top_pos);
            }
            if (adapter.getItem(currentIndex).is_collection) {
                iv_collection.setImageResource(R.drawable.qus_star_blue);
            } else {
                iv_collection.setImageResource(R.drawable.qus_star_gray);
            }

        }

        @Override
        public void onPageSelected(int position) {
        }
    };

    /**
     * Shows a dialog and sends the given add or delete request; the question at currentIndex and
     * the star icon are switched to the other state only in onSucceed.
     */
    private void toggleCollection(IRequestApi request) {
        showDialog();
        HttpCancelHelper.createRequestH(this).api(request).request(new com.hjq.http.listener.HttpCallback<ApiResponse<Void>>(this) {
            @Override
            public void onSucceed(ApiResponse<Void> result) {
                toast(result.getMsg());
                // The new state is the opposite of the local flag, so the flag must still match
                // what was sent when the reply arrives.
                if (adapter.getItem(currentIndex).is_collection) {
                    adapter.getItem(currentIndex).is_collection = false;
                    iv_collection.setImageResource(R.drawable.qus_star_gray);
                } else {
                    adapter.getItem(currentIndex).is_collection = true;
                    iv_collection.setImageResource(R.drawable.qus_star_blue);
                }
            }
        });
    }


    private void loadData() {
        // "from" picks the source: "record" means the list holds exam record entries, and any
        // other value means it holds Question objects, shown in the given order.
        String from = getIntent().getStringExtra("from");
        if (from.equals("record")) {
            loadRecordList();
        } else {
            questionList = (List<Question>) getIntent().getSerializableExtra("list");
            adapter.setData(questionList);
            view_pager.setCurrentItem(currentIndex);
            // With "error" the total is left blank; otherwise it reads "/" plus the count, for
            // example "/25" for 25 questions.
            if (from.equals("error")) {
                tv_total.setText("");
            } else {
                tv_total.setText("/" + questionList.size());
            }
        }
    }

    private void loadRecordList() {
        List<AnswerOption> recordList = new ArrayList<>();
        List<Question> list = new ArrayList<>();
        // Each record entry is copied field by field into a new Question; is_jiexi is set to true
        // so every page shows its analysis, and the user's answer and correctness go into
        // my_answer and isright.
        List<ExamRecordPage.ExamRecord.ExamRecordQuestion> examRecordQuestionList = (List<ExamRecordPage.ExamRecord.ExamRecordQuestion>) getIntent().getSerializableExtra("list");
        for (int i = 0; i < examRecordQuestionList.size(); i++) {
            Question safeQuestion = new Question();
            ExamRecordPage.ExamRecord.ExamRecordQuestion question = examRecordQuestionList.get(i);
            safeQuestion.id = question.id;
            safeQuestion.title = question.title;
            safeQuestion.type_data = question.type_data;
            safeQuestion.answer = question.answer;
            safeQuestion.options = question.options;
            safeQuestion.analysis = question.analysis;
            safeQuestion.is_collection = question.is_collection;
            // A question counts as taken only when the recorded user answer is not empty by
            // isEmpty.
            safeQuestion.is_take = !isEmpty(question.user_answer);
            safeQuestion.is_jiexi = true;
            safeQuestion.isright = question.user_isright;
            safeQuestion.my_answer = question.user_answer;
            safeQuestion.answer_option_arr = question.answer_option_arr;
            list.add(safeQuestion);
        }
        hideLoading();
        // Ordering, numbering and filling the adapter all happen in sortByType.
        sortByType(list);
    }

    /**
     * Opens the card screen with the adapter's current list, a section id of "-1" and an empty
     * chapter id; only result code 101 with non-null data moves the pager, to the returned
     * "index", or 0 if it is missing.
     */
    private void openCard() {
        startActivityForResult(new Intent(QusDetailJieXiActivity.this,
                        QusCardActivity.class)
                        .putExtra("list", (Serializable) adapter.getData())
                        .putExtra("section_id", "-1")
                        .putExtra("chapter_id", "")
                        .putExtra("name", name),
                new com.hjq.base.BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (data == null) {
                            return;
                        }
                        if (resultCode == 101) {
                            currentIndex = data.getIntExtra("index", 0);
                            view_pager.setCurrentItem(currentIndex);
                        }
                    }
                });
    }


    /**
     * Builds one AnswerOption per adapter item, holding its id, type, the user's answer and its
     * correctness, and adds each item's score to totalScore as a side effect; a second call adds
     * the scores again.
     */
    private List<AnswerOption> buildAnswerRecords() {
        List<AnswerOption> list = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            AnswerOption answerOption = new AnswerOption();
            answerOption.id = adapter.getItem(i).id;
            answerOption.type_data = adapter.getItem(i).type_data;
            answerOption.answer = adapter.getItem(i).my_answer;
            answerOption.isright = adapter.getItem(i).isright;
            list.add(answerOption);
            totalScore += adapter.getItem(i).score;
        }
        return list;
    }

    /**
     * Appends questions to questionList in ten passes, one per type string in a fixed order, and
     * keeps the original order within each type. Items whose type_data matches none of the ten
     * strings are dropped. For example, [多选 A, 单选 B, 多选 C] becomes [B, A, C].
     */
    private void sortByType(List<Question> list) {

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type_data.equals("单选")) {
                questionList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type_data.equals("多选")) {
                questionList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type_data.equals("判断")) {
                questionList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type_data.equals("填空")) {
                questionList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type_data.equals("简答题")) {
                questionList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type_data.equals("材料分析题")) {
                questionList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type_data.equals("主观题")) {
                questionList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type_data.equals("完形填空")) {
                questionList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type_data.equals("阅读理解")) {
                questionList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type_data.equals("作文")) {
                questionList.add(list.get(i));
            }
        }
        // Numbers the questions after grouping: qus_title_index is 1-based for the header and
        // index is the 0-based position, so B gets 1 and 0, A gets 2 and 1, and C gets 3 and 2.
        for (int i = 0; i < questionList.size(); i++) {
            questionList.get(i).qus_title_index = i + 1;
            questionList.get(i).index = i;
        }
        Gson gson = new Gson();
        // Logs the whole grouped list as JSON through EasyLog before handing it to the adapter.
        com.hjq.http.EasyLog.print(gson.toJson(questionList));
        adapter.setData(questionList);
        // The total comes from the adapter count, so dropped items are not counted.
        tv_total.setText("/" + adapter.getCount());
    }


}
