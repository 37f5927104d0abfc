/*
 * Lists wrong-answer records. Each row shows the record's title strings through a nested
 * ChoiceAdapter, its error count, and two tap targets. Tapping jxView opens QusSingleActivity with
 * from set to "error_jx" and the record's questions passed as bean. Tapping statusView hands the
 * row position to the listener stored by setListener, which the holder reads through the static
 * getListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.model.WrongQuestionResult;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusSingleActivity;

import com.hjq.base.BaseAdapter;
import app.base.BaseAdapter2;

public final class ErrorAdapter
        extends BaseAdapter2<WrongQuestionResult.WrongQuestionPage.WrongQuestionRecord> {

    private OnErrorClickListener listener;
    public ErrorAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public ErrorAdapter.ErrorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ErrorAdapter.ErrorHolder();
    }

    public final class ErrorHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {


        /**
         * Replaced by a fresh ChoiceAdapter on every bind that has titles, so it never holds
         * strings from an earlier position.
         */
        private ChoiceAdapter titleAdapter;

        private final WrapRecyclerView tagList;
        private final TextView countView;
        private final TextView jxView;
        private final TextView statusView;

        private ErrorHolder() {
            super(R.layout.item_qus_error_list);
            tagList = findViewById(R.id.rv_title);
            countView = findViewById(R.id.tv_count);
            jxView = findViewById(R.id.tv_jx);
            statusView = findViewById(R.id.tv_zt);
        }

        @Override
        public void onBindView(int position) {

            WrongQuestionResult.WrongQuestionPage.WrongQuestionRecord model = getItem(position);

            // A null or empty title list clears the nested list's adapter, so a recycled row does
            // not keep the previous record's titles.
            if (model.title != null && model.title.size() > 0) {
                titleAdapter = new ChoiceAdapter(getContext());
                tagList.setAdapter(titleAdapter);
                titleAdapter.setData(model.title);
            } else {
                tagList.setAdapter(null);
            }

            countView.setText(model.error_num);
            jxView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is fetched again by position when tapped rather than taken from
                    // model, so the activity gets whatever the adapter holds at that position at
                    // tap time.
                    getContext().startActivity(new Intent(getContext(), QusSingleActivity.class).putExtra("from", "error_jx").putExtra("bean", getItem(position).questions));
                }
            });
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time. A listener must be set before any
                    // tap.
                    getListener(ErrorAdapter.this).onItemClick(position);
                }
            });
        }
    }

    /**
     * Static accessor that the holder's click handler uses to reach the private listener field.
     */
    public static OnErrorClickListener getListener(final ErrorAdapter errorAdapter) {
        return errorAdapter.listener;
    }

    public void setListener(OnErrorClickListener listener) {
        this.listener = listener;
    }

    public interface OnErrorClickListener {
        void onItemClick(int position);
    }
}
