/*
 * Binds question-and-answer comments: each row shows the poster's avatar, name, formatted time and
 * question text. A teacher reply block appears only when reply text exists, and that reply is
 * rendered as rich text into the answer view.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.config.DateUtils;
import app.config.ImageLoader;
import app.model.CommentPage;

public final class CommentAdapter extends BaseAdapter2<CommentPage.Comment> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder();
    }

    public final class CommentHolder extends BaseAdapter2<?>.ViewHolder {
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView qusView;
        private final LinearLayout teacherLayout;
        private final TextView answerView;

        private CommentHolder() {
            super(R.layout.item_dayi);
            avatarView = findViewById(R.id.iv_avatar);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            qusView = findViewById(R.id.tv_qus);
            teacherLayout = findViewById(R.id.ll_tea);
            answerView = findViewById(R.id.tv_ans);

        }

        @Override
        public void onBindView(int position) {
            CommentPage.Comment comment = getItem(position);

            // The raw timestamp is formatted to minute precision using the shared DateUtils
            // pattern.
            timeView.setText(DateUtils.formatTimestamp(comment.time, DateUtils.dateTimeMinuteFormat));

            nameView.setText(comment.username);
            qusView.setText(comment.content);

            ImageLoader.loadPathAvatar(getContext(), avatarView, comment.avatar);

            // The literal string "null" is treated as absent, the same as a null or empty reply,
            // so a reply stored as that word is never rendered.
            if (!TextUtils.isEmpty(comment.teacher_content) && !comment.teacher_content.equals("null")) {

                com.zzhoujay.richtext.RichText.from(comment.teacher_content).into(answerView);
                teacherLayout.setVisibility(View.VISIBLE);

            }else {
                // Hiding is set explicitly because a recycled row may still show the previous
                // comment's reply block.
                teacherLayout.setVisibility(View.GONE);

            }

        }
    }
}
