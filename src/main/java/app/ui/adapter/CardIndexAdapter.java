/*
 * Renders each question group as one cell of an answer card: a group with non-empty type_data
 * shows that text as a section label, otherwise the first question's title index is shown as a
 * round number badge. The answerMode flag, set through setAnswerMode, picks between two colour
 * schemes: graded (correct, unanswered, wrong) or progress (taken versus not taken). Only the
 * first entry of qus_list is read, so each numbered group binds as a single question.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.QuestionGroup;

public final class CardIndexAdapter extends BaseAdapter2<QuestionGroup> {

    /**
     * Read on every bind, so cells already bound keep their old colours until they are bound again
     * after the flag changes.
     */
    private boolean answerMode;

    public void setAnswerMode(boolean isAnswerMode){
        answerMode = isAnswerMode;
    }

    public CardIndexAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public CardIndexHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardIndexHolder();
    }

    public final class CardIndexHolder extends BaseAdapter2<?>.ViewHolder {
        private final TextView numberView;
        private final TextView typeView;

        private CardIndexHolder() {
            super(R.layout.item_card_index);
            numberView = findViewById(R.id.tv_text);
            typeView = findViewById(R.id.tv_type);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            QuestionGroup group = getItem(position);

                // Each branch sets the visibility of both views because holders are recycled; a
                // label cell reused as a number cell would otherwise keep its number view hidden.
                if (answerMode){
                    if (TextUtils.isEmpty(group.type_data)) {
                        typeView.setVisibility(View.GONE);
                        numberView.setVisibility(View.VISIBLE);
                        // Concatenating with an empty string turns the index into a String before
                        // it reaches setText.
                        numberView.setText("" + group.qus_list.get(0).qus_title_index);

                        // Order matters: isright equal to "1" wins first, then an empty my_answer
                        // means unanswered, and anything else (for example isright "0" with
                        // my_answer "B") counts as wrong; isright must be non-null for equals to
                        // be called on it.
                        if (group.qus_list.get(0).isright.equals("1")){
                            // 答题正确
                            numberView.setTextColor(getColor(R.color.white));
                            numberView.setBackground(getDrawable(R.drawable.shap_yuan_sx_green));

                        }else if (TextUtils.isEmpty(group.qus_list.get(0).my_answer)){
                            // 未答题
                            numberView.setTextColor(getColor(R.color.text_2));
                            numberView.setBackground(getDrawable(R.drawable.shap_yuan_kx));
                        }else {
                            // 答题错误
                            numberView.setTextColor(getColor(R.color.white));
                            numberView.setBackground(getDrawable(R.drawable.shap_yuan_sx_red));
                        }

                    } else {
                        typeView.setVisibility(View.VISIBLE);
                        numberView.setVisibility(View.GONE);
                        typeView.setText(group.type_data);

                    }


                }else {
                    if (TextUtils.isEmpty(group.type_data)) {
                        typeView.setVisibility(View.GONE);
                        numberView.setVisibility(View.VISIBLE);
                        numberView.setText("" + group.qus_list.get(0).qus_title_index);

                        // Progress mode ignores correctness: is_take alone picks the filled or
                        // hollow badge.
                        if (group.qus_list.get(0).is_take) {
                            numberView.setTextColor(getColor(R.color.white));
                            numberView.setBackground(getDrawable(R.drawable.shap_yuan_sx));

                        } else {
                            numberView.setTextColor(getColor(R.color.text_2));
                            numberView.setBackground(getDrawable(R.drawable.shap_yuan_kx));

                        }

                    } else {
                        typeView.setVisibility(View.VISIBLE);
                        numberView.setVisibility(View.GONE);
                        typeView.setText(group.type_data);

                    }
                }

        }
    }
}
