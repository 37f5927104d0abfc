/*
 * Lists frequently missed questions. Each row shows the question text lines, a mistake percentage
 * and two actions. The analysis action opens QusSingleActivity with the marker "top_error_jx" and
 * the record's questions under "bean". The status action passes the row position to the
 * OnItemClickListener set through setListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusSingleActivity;

import app.base.BaseAdapter2;
import app.model.MistakePage;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

import java.util.List;

/**
 *    desc    : 易错题
 */
public final class TopErrorAdapter extends BaseAdapter2<MistakePage.MistakeRecord> {

    public TopErrorAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TopErrorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopErrorHolder();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public final class TopErrorHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final WrapRecyclerView titleList;
        private final TextView countText;
        private final TextView analysisButton;
        private final TextView statusText;

        private ChoiceAdapter titleAdapter;

        private TopErrorHolder() {
            super(R.layout.item_qus_top_error_list);
            titleList = findViewById(R.id.rv_title);
            countText = findViewById(R.id.tv_count);
            analysisButton = findViewById(R.id.tv_jx);
            statusText = findViewById(R.id.tv_zt);
        }

        @Override
        public void onBindView(int position) {
            MistakePage.MistakeRecord mistakeRecord = getItem(position);
            List<String> titleArr = mistakeRecord.title;
            // A new ChoiceAdapter is set only when there are title lines. With null or empty
            // titles the list is cleared.
            if(titleArr != null && titleArr.size() > 0) {
                titleAdapter = new ChoiceAdapter(getContext());
                titleList.setAdapter(titleAdapter);
                titleAdapter.setData(mistakeRecord.title);
            } else {
                // Clearing the adapter keeps a recycled row from showing the previous record's
                // text.
                titleList.setAdapter(null);
            }
            // frequent_mistakes is shown with a percent sign, e.g. 35 shows "35%".
            countText.setText(mistakeRecord.frequent_mistakes + "%");
            analysisButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is looked up again by position when tapped, so the extra carries
                    // the questions of the item at that position at tap time.
                    getContext().startActivity(new Intent(getContext(), QusSingleActivity.class)
                            .putExtra("from", "top_error_jx")
                            .putExtra("bean", getItem(position).questions));
                }
            });
            statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is passed on; the listener has to be set before the first
                    // tap.
                    listener.onItemClick(position);
                }
            });
        }

    }
}
