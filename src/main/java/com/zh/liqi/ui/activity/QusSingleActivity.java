/*
 * Shows one question passed in through the launching Intent and lets the user either answer it or
 * review its analysis, depending on the "from" extra. initView reads the question, source and id,
 * and initData then calls refreshView. refreshView sets the visible panels, title and analysis
 * flag for that source, then binds the stem and the options or text input for the question type.
 * Answers are graded on the device, text by a watcher and choices by QuestionOptionAdapter sharing
 * the same Question. Commit switches to analysis and may remove the question from the error list;
 * the star adds or removes it from the store.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.api.AddQuestionStore;
import app.api.DelQuestionStore;
import app.api.ErrorQuestionRemove;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.Question;
import app.model.ScoreConfig;
import app.ui.adapter.ChoiceAdapter;
import app.ui.adapter.QuestionOptionAdapter;

public final class QusSingleActivity extends BaseActivity {

    @BindView(R.id.btn_commit) public Button btn_commit;
    @BindView(R.id.et_input) public EditText et_input;
    @BindView(R.id.iv_collection) public ImageView iv_collection;
    @BindView(R.id.ll_blank) public LinearLayout ll_blank;
    @BindView(R.id.ll_choice) public LinearLayout ll_choice;
    @BindView(R.id.ll_input) public LinearLayout ll_input;
    @BindView(R.id.ll_jiexi) public LinearLayout ll_jiexi;
    @BindView(R.id.ll_right_1) public LinearLayout ll_right_1;
    @BindView(R.id.ll_right_2) public LinearLayout ll_right_2;
    @BindView(R.id.rv_content) public WrapRecyclerView rv_content;
    @BindView(R.id.rv_jiexi) public WrapRecyclerView rv_jiexi;
    @BindView(R.id.rv_list) public WrapRecyclerView rv_list;
    @BindView(R.id.rv_title) public WrapRecyclerView rv_title;
    @BindView(R.id.tv_my_ans) public TextView tv_my_ans;
    @BindView(R.id.tv_qus_title) public TextView tv_qus_title;
    @BindView(R.id.tv_qus_type) public TextView tv_qus_type;
    @BindView(R.id.tv_real_answer) public TextView tv_real_answer;
    @BindView(R.id.tv_right_ans) public TextView tv_right_ans;
    @BindView(R.id.tv_right_status) public TextView tv_right_status;
    /**
     * Built anew by refreshView for each list it fills, so after a call it holds the adapter of
     * the last list bound (the stem), not the one on rv_jiexi.
     */
    private ChoiceAdapter analysisAdapter;
    /**
     * Created in initView before refreshView needs it; only choice types configure it.
     */
    private QuestionOptionAdapter optionAdapter;
    private Question question;
    /**
     * Default config; its position_score is what a correct text answer earns.
     */
    private ScoreConfig scoreInfo = new ScoreConfig();
    private String fromSource = "";
    private String questionId = "";
    /**
     * Cleared only for the "top_error_make" source, which keeps a correct commit from calling
     * submitRecord.
     */
    private boolean canSubmitNext = true;

    /**
     * Asks the server to remove questionId from the error list; on success only result code 101 is
     * set, which reaches the caller when this screen finishes, and the screen stays open.
     */
    private void submitRecord() {
        showDialog();
        HttpCancelHelper.createRequestH(this).api(new ErrorQuestionRemove().setId(questionId)).request(new HttpCallback<ApiResponse<Void>>(this) {
            @Override
            public void onSucceed(ApiResponse<Void> result) {
                setResult(101);
            }
        });
    }

    /**
     * Rebuilds the screen from question and fromSource, and runs again after commit. The _jx
     * sources and "collection" force analysis mode and hide the input row; the _make sources show
     * the commit button instead. Any other source leaves the panels as the layout sets them.
     */
    private void refreshView() {
        // 根据来源页面设置界面
        switch (fromSource) {
            case "error_jx":
                ll_right_1.setVisibility(View.VISIBLE);
                ll_right_2.setVisibility(View.GONE);
                setTitle("错题本");
                question.is_jiexi = true;
                iv_collection.setVisibility(View.GONE);
                ll_input.setVisibility(View.GONE);
                break;
            case "collection":
                ll_right_1.setVisibility(View.VISIBLE);
                ll_right_2.setVisibility(View.GONE);
                setTitle("收藏夹");
                question.is_jiexi = true;
                question.is_collection = true;
                iv_collection.setVisibility(View.VISIBLE);
                iv_collection.setImageResource(R.drawable.qus_star_blue);
                ll_input.setVisibility(View.GONE);
                break;
            case "error_make":
                ll_right_1.setVisibility(View.GONE);
                ll_right_2.setVisibility(View.VISIBLE);
                setTitle("错题本");
                btn_commit.setVisibility(View.VISIBLE);
                iv_collection.setVisibility(View.GONE);
                break;
            case "top_error_jx":
                ll_right_1.setVisibility(View.VISIBLE);
                ll_right_2.setVisibility(View.GONE);
                setTitle("高频错题");
                question.is_jiexi = true;
                iv_collection.setVisibility(View.GONE);
                ll_input.setVisibility(View.GONE);
                break;
            case "top_error_make":
                ll_right_1.setVisibility(View.GONE);
                ll_right_2.setVisibility(View.VISIBLE);
                setTitle("高频错题");
                canSubmitNext = false;
                btn_commit.setVisibility(View.VISIBLE);
                iv_collection.setVisibility(View.GONE);
                break;
        }
        analysisAdapter = new ChoiceAdapter(getContext());
        rv_jiexi.setAdapter(analysisAdapter);
        analysisAdapter.setData(question.analysis);
        // The analysis list shows only in analysis mode.
        if (question.is_jiexi) {
            ll_jiexi.setVisibility(View.VISIBLE);
        } else {
            ll_jiexi.setVisibility(View.GONE);
        }
        // An empty my_answer reads as unanswered whatever isright holds; otherwise only isright
        // equal to "1" counts as correct.
        if (TextUtils.isEmpty(question.my_answer)) {
            tv_right_status.setText("未作答");
        } else {
            if (question.isright.equals("1")) {
                tv_right_status.setText("回答正确");
            } else {
                tv_right_status.setText("回答错误");
            }
        }
        if (TextUtils.isEmpty(question.my_answer)) {
            tv_my_ans.setText("无");
        } else {
            tv_my_ans.setText(question.my_answer);
        }
        // 根据题型显示选择或填空
        switch (question.type_data) {
            // The stem goes to rv_content and the expected answer to both answer labels; a stem
            // whose first line starts with the multi-blank marker gets the comma hint.
            case "填空":
                ll_choice.setVisibility(View.GONE);
                ll_blank.setVisibility(View.VISIBLE);
                analysisAdapter = new ChoiceAdapter(getContext());
                rv_content.setAdapter(analysisAdapter);
                analysisAdapter.setData(question.title);
                tv_real_answer.setText(question.answer);
                tv_right_ans.setText(question.answer);
                if (question.title != null && question.title.size() > 0 && question.title.get(0).startsWith("多填空")) {
                    et_input.setHint("多填空,答案以,(逗号)隔开");
                } else {
                    et_input.setHint("输入答案");
                }
                // Input is locked in analysis mode so the stored answer cannot change.
                if (question.is_jiexi) {
                    et_input.setEnabled(false);
                } else {
                    et_input.setEnabled(true);
                }
                et_input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Edits are ignored once analysis mode is on, which also silences watchers
                        // added by earlier refreshView calls.
                        if (question.is_jiexi) {
                            return;
                        }
                        // Full-width commas become ASCII before the exact comparison: typing a，b
                        // against answer a,b gives a,b, so isright becomes "1" and score
                        // position_score. Any other text, even differing only in spaces or case,
                        // scores 0.
                        question.my_answer = s.toString().replace("，", ",");
                        question.is_take = !TextUtils.isEmpty(question.my_answer);
                        if (question.my_answer.equals(question.answer)) {
                            question.isright = "1";
                            question.score = scoreInfo.position_score;
                        } else {
                            question.isright = "0";
                            question.score = 0.0D;
                        }
                    }
                });
                break;
            // Grading is left to optionAdapter, which gets the type, score config, the Question
            // itself and setAutoNext(true); the correct options fill both answer labels.
            case "单选":
            case "多选":
            case "判断":
                ll_choice.setVisibility(View.VISIBLE);
                ll_blank.setVisibility(View.GONE);
                analysisAdapter = new ChoiceAdapter(getContext());
                rv_title.setAdapter(analysisAdapter);
                analysisAdapter.setData(question.title);
                optionAdapter.setQuestionType(question.type_data);
                optionAdapter.setScoreConfig(scoreInfo);
                optionAdapter.setAnswer(question);
                optionAdapter.setAutoNext(true);
                optionAdapter.setData(question.answer_option_arr);
                rv_list.setAdapter(optionAdapter);
                tv_real_answer.setText(question.options);
                tv_right_ans.setText(question.options);
                break;
            // Any other type is handled as text entry like the blank case, but the stem is bound
            // only when present and the multi-blank marker may appear anywhere in the first line.
            default:
                ll_choice.setVisibility(View.GONE);
                ll_blank.setVisibility(View.VISIBLE);
                if (question.title!=null&&question.title.size()>0){
                    analysisAdapter = new ChoiceAdapter(getContext());
                    rv_content.setAdapter(analysisAdapter);
                    analysisAdapter.setData(question.title);
                }

                tv_right_ans.setText(question.answer);
                if (question.title != null && question.title.size() > 0 && question.title.get(0).contains("多填空")) {
                    et_input.setHint("多填空,答案以,(逗号)隔开");
                } else {
                    et_input.setHint("输入答案");
                }

                if (question.is_jiexi) {
                    et_input.setEnabled(false);
                } else {
                    et_input.setEnabled(true);
                }

                // The saved answer is restored before the watcher is attached, so restoring it
                // does not re-grade or overwrite isright and score.
                et_input.setText(question.my_answer);

                et_input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (question.is_jiexi) {
                            return;
                        }
                        question.my_answer = s.toString().replace("，", ",");
                        question.is_take = !TextUtils.isEmpty(question.my_answer);
                        if (question.my_answer.equals(question.answer)) {
                            question.isright = "1";
                            question.score = scoreInfo.position_score;
                        } else {
                            question.isright = "0";
                            question.score = 0.0D;
                        }
                    }
                });
                break;
        }

    }

    /**
     * The flag and star icon flip only on success, so a failed request leaves both as they were.
     */
    private void toggleCollection(IRequestApi action) {
        showDialog();
        HttpCancelHelper.createRequestH(this).api(action).request(new HttpCallback<ApiResponse<Void>>(this) {
            @Override
            public void onSucceed(ApiResponse<Void> result) {
                toast(result.getMsg());
                if (question.is_collection) {
                    question.is_collection = false;
                    iv_collection.setImageResource(R.drawable.qus_star_gray);
                } else {
                    question.is_collection = true;
                    iv_collection.setImageResource(R.drawable.qus_star_blue);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qus_single;
    }

    @Override
    public void initView() {
        // With no question, the method returns before reading extras or creating optionAdapter;
        // initData checks the same null and skips refreshView.
        question = (Question) getIntent().getSerializableExtra("bean");
        if (question == null) {
            toast("该题目不存在");
            return;
        }

        fromSource = getIntent().getStringExtra("from");
        questionId = getIntent().getStringExtra("id");

        setOnClickListener(R.id.iv_collection, R.id.btn_commit);
        optionAdapter = new QuestionOptionAdapter(this);
        tv_qus_type.setText(question.type_data);
    }

    @Override
    public void initData() {
        if (question == null) {
            return;
        }
        refreshView();
    }

    @SingleClick
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_collection:
                // The current flag picks the request: starred questions are removed from the
                // store, others added.
                if (question.is_collection) {
                    toggleCollection(new DelQuestionStore().setQuestionId(question.id).setCategoryId(getCategoryId()));
                } else {
                    toggleCollection(new AddQuestionStore().setQuestionId(question.id).setCategoryId(getCategoryId()));
                }
                break;
            case R.id.btn_commit:
                // Analysis mode is set before refreshView so the analysis list shows and input
                // locks. The button is hidden afterwards because the _make sources make it visible
                // again inside refreshView.
                question.is_jiexi = true;
                refreshView();
                btn_commit.setVisibility(View.GONE);
                // For example, a correct answer from "error_make" triggers submitRecord, while the
                // same answer from "top_error_make" does not.
                if (question.isright.equals("1") && canSubmitNext) {
                    submitRecord();
                }
                break;
        }
    }

}
