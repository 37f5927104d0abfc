/*
 * Lists exam chapters as expandable rows, each with a title, done and total counts, a rounded
 * image and a nested list of sub-items. On each bind the holder builds a fresh
 * QuestionChapterAdapter for the nested list and gives it the chapter id and the adapter-wide
 * selectedPosition. It fills the nested list from item_list only when the chapter's isShow flag is
 * set. To expand or collapse a chapter, its isShow flag is changed and the row is bound again.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.config.ImageLoader;
import app.model.ExamRecordPage;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

/**
 *    desc    : 章节分类adapter
 */
public final class ChapterTypeAdapter extends BaseAdapter2<ExamRecordPage.ExamRecord> {

    public ChapterTypeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ChapterTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChapterTypeHolder();
    }

    public final class ChapterTypeHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView expandIcon;
        private final TextView titleText;
        private final TextView doneText;
        private final TextView totalText;
        private final ImageView imageView;
        private final WrapRecyclerView childList;
        /**
         * Replaced on every bind, so it refers to the child adapter of the chapter currently shown
         * in this row.
         */
        private QuestionChapterAdapter childAdapter;

        private ChapterTypeHolder() {
            super(R.layout.item_qus_zjlx);
            childList = findViewById(R.id.rv_list);
            expandIcon = findViewById(R.id.iv_jia);
            titleText = findViewById(R.id.tv_title);
            doneText = findViewById(R.id.tv_yz);
            totalText = findViewById(R.id.tv_total);
            imageView = findViewById(R.id.iv_pic);
        }

        @Override
        public void onBindView(int position) {

            ExamRecordPage.ExamRecord chapterType = getItem(position);
            titleText.setText(chapterType.title);
            doneText.setText(chapterType.done);
            totalText.setText(chapterType.total);
            ImageLoader.loadRoundedPath(getContext(), imageView, chapterType.img);

            // A new child adapter on each bind keeps a recycled row from showing the previous
            // chapter's sub-items.
            childAdapter = new QuestionChapterAdapter(getContext());
            childAdapter.setChapterId(chapterType.id);
            // The adapter-wide selectedPosition reaches the child through setType, so every
            // chapter bound after a change passes on the same new value.
            childAdapter.setType(selectedPosition);
            childList.setAdapter(childAdapter);

            // An expanded chapter shows the up arrow and fills the child list from item_list. A
            // collapsed chapter shows the down arrow and empties the child list.
            if(chapterType.isShow) {
                expandIcon.setImageResource(R.drawable.shang_jiantou);
                childAdapter.setData(chapterType.item_list);
            } else {
                expandIcon.setImageResource(R.drawable.xia_jiantou);
                childAdapter.clearData();
            }

        }

    }

    /**
     * Read by every holder at bind time, so a new value only shows once the rows are bound again.
     */
    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
