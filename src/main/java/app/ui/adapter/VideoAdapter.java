/*
 * Binds order items to rows with the title, the class title, a last-study time and a cover image.
 * A tap on the row's detail button starts PlayVideoActivity. The button's listener is set on every
 * bind and sends the item's id plus a "from" extra with the value "hear".
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zh.liqi.R;
import com.zh.liqi.ui.activity.PlayVideoActivity;

import androidx.annotation.NonNull;

import app.base.BaseAdapter2;
import app.config.DateUtils;
import app.config.ImageLoader;
import app.model.OrderInfo;

public final class VideoAdapter extends BaseAdapter2<OrderInfo> {

    public VideoAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder();
    }

    public final class VideoViewHolder extends ViewHolder {
        private final TextView tv_name;
        private final TextView tv_time;
        private final TextView tv_xq;
        private final TextView tv_video;
        private final ImageView iv_pic;

        VideoViewHolder() {
            super(R.layout.item_hear);
            tv_name = findViewById(R.id.tv_name);
            tv_time = findViewById(R.id.tv_time);
            tv_xq = findViewById(R.id.tv_xq);
            tv_video = findViewById(R.id.tv_video);
            iv_pic = findViewById(R.id.iv_pic);
        }

        @Override
        public void onBindView(int position) {
            OrderInfo info = getItem(position);
            tv_name.setText(info.title);
            tv_video.setText(info.class_title);
            // createtime is turned into a string, formatted with STUDY_TIME_FORMAT, and placed
            // after a fixed label.
            tv_time.setText("最近学习时间: " + DateUtils.formatTimestamp(info.createtime + "", DateUtils.STUDY_TIME_FORMAT));
            ImageLoader.loadRoundedPath(getContext(), iv_pic, info.img);

            // A new listener replaces the previous one on every bind, so a recycled holder does
            // not keep the last item's handler.
            tv_xq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is fetched at click time, using the position captured when this row
                    // was bound.
                    getContext().startActivity(new Intent(getContext(), PlayVideoActivity.class)
                            .putExtra("id", getItem(position).id)
                            .putExtra("from", "hear"));
                }
            });
        }
    }

}
