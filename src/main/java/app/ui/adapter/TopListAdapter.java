/*
 * Binds exam record entries to rows that show the title, the question count wrapped in fixed text,
 * and a rounded cover image loaded through ImageLoader.loadRoundedPath. setDisplayMode stores an
 * int mode on the adapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zh.liqi.R;

import androidx.annotation.NonNull;

import app.base.BaseAdapter2;
import app.config.ImageLoader;
import app.model.ExamRecordPage;

public final class TopListAdapter extends BaseAdapter2<ExamRecordPage.ExamRecord> {

    public TopListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TopListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopListViewHolder();
    }

    public final class TopListViewHolder extends ViewHolder {
        private final TextView tv_title;
        private final TextView tv_count;
        private final ImageView iv_pic;

        TopListViewHolder() {
            super(R.layout.item_qus_top_list);
            tv_title = findViewById(R.id.tv_title);
            tv_count = findViewById(R.id.tv_count);
            iv_pic = findViewById(R.id.iv_pic);
        }

        @Override
        public void onBindView(int position) {
            ExamRecordPage.ExamRecord ex = getItem(position);
            tv_title.setText(ex.title);
            // count is placed between a fixed prefix and a fixed suffix.
            tv_count.setText("共计" + ex.count + "题");
            ImageLoader.loadRoundedPath(getContext(), iv_pic, ex.img);
        }
    }

    /**
     * Holds the value last passed to setDisplayMode; it defaults to 0.
     */
    private int displayMode;

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }
}
