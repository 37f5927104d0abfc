/*
 * Lists exam paper items as a title beside an icon. An item whose active field equals "1" gets the
 * yellow icon and yellow text. Any other item gets the gray icon and the text_3 colour.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.model.ExamRankingList;

import com.zh.liqi.R;

import com.hjq.base.BaseAdapter;
import app.base.BaseAdapter2;

public final class QuizOptionAdapter
        extends BaseAdapter2<ExamRankingList.ExamPaperItem> {

    public QuizOptionAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OptionHolder();
    }

    public final class OptionHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView titleView;
        private final ImageView iconView;

        private OptionHolder() {
            super(R.layout.item_qus_danke);
            titleView = findViewById(R.id.tv_text);
            iconView = findViewById(R.id.iv_bg);
        }

        @Override
        public void onBindView(int position) {
            ExamRankingList.ExamPaperItem bean = getItem(position);
            titleView.setText(bean.title);
            // active must be non-null, because equals is called on it. Both branches set the icon
            // and the colour, so a recycled row never keeps the previous item's look.
            if (bean.active.equals("1")) {
                iconView.setImageResource(R.drawable.cg_yellow);
                titleView.setTextColor(getColor(R.color.text_qus_yellow));
            } else {
                iconView.setImageResource(R.drawable.cg_gray);
                titleView.setTextColor(getColor(R.color.text_3));
            }
        }
    }
}
