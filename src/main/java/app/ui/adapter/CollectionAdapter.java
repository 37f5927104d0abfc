/*
 * Lists saved questions. Each row shows the record's title lines in a nested list, the time the
 * record was saved, and an entry point to the question's analysis. Binding builds a nested
 * ChoiceAdapter from item.title and formats createtime with DateUtils. It also sets a click that
 * opens QusSingleActivity with the record's questions.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusSingleActivity;

import app.base.BaseAdapter2;
import app.config.DateUtils;
import app.model.QuestionPage;
import com.hjq.base.BaseAdapter;

import java.util.List;

public final class CollectionAdapter extends BaseAdapter2<QuestionPage.QuestionRecord> {

    public CollectionAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollectionViewHolder();
    }

    public final class CollectionViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final WrapRecyclerView titleList;
        private final TextView timeView;
        private final TextView analysisView;

        /**
         * Holds only the adapter last attached to titleList, because it is replaced on every bind
         * that has titles.
         */
        private ChoiceAdapter titleAdapter;

        private CollectionViewHolder() {
            super(R.layout.item_qus_sc_list);
            titleList = findViewById(R.id.rv_title);
            timeView = findViewById(R.id.tv_time);
            analysisView = findViewById(R.id.tv_jx);
        }

        @Override
        public void onBindView(int position) {
            QuestionPage.QuestionRecord item = getItem(position);

            List<String> title = item.title;
            // A new ChoiceAdapter is created on every bind that has titles. When title is null or
            // empty, the nested list is cleared.
            if (title != null && title.size() > 0) {
                titleAdapter = new ChoiceAdapter(getContext());
                titleList.setAdapter(titleAdapter);
                titleAdapter.setData(item.title);
            } else {
                // Detaching the adapter stops a recycled row from still showing the previous
                // record's titles.
                titleList.setAdapter(null);
            }

            // Puts a fixed saved-time label before createtime, which is formatted with the shared
            // DateUtils.dateTimeFormat pattern.
            timeView.setText("收藏时间：" + DateUtils.formatTimestamp(item.createtime, DateUtils.dateTimeFormat));
            // The listener reads getItem(position) again at click time and passes its questions
            // under the "bean" extra, with "from" set to "collection".
            analysisView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getContext()
                            .startActivity(
                                new Intent(getContext(), QusSingleActivity.class)
                                    .putExtra("from", "collection")
                                    .putExtra("bean", getItem(position).questions));
                    }
                });
        }
    }
}
