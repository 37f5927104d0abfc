/*
 * Shows videos in a two-column grid, each cell with a cover, duration, file size and a checkbox.
 * The list given to the constructor is kept by reference and used only to decide which cells are
 * checked, while the cells themselves come from the adapter's own data. Changes to that list
 * appear on the next bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zh.liqi.R;
import com.zh.liqi.ui.activity.VideoSelectActivity.VideoBean;
import com.zh.liqi.widget.PlayerView;

import app.base.BaseAdapter2;
import app.util.FileUtils2;

import java.util.List;

public  final class VideoSelectAdapter extends BaseAdapter2<VideoBean> {
    public VideoSelectAdapter(Context context, List<VideoBean>videos) {
        super(context);
        this.videos=videos;
    }
    private final List<VideoBean>videos;
    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder();
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Replaces the base layout manager with a grid of two columns.
        return new GridLayoutManager(context, 2);
    }

    public final class VideoViewHolder extends ViewHolder {
        private final ImageView coverView;
        private final CheckBox checkBox;
        private final TextView durationView,sizeView;
        private VideoViewHolder() {
            super(R.layout.video_select_item);
            coverView = (ImageView) findViewById(R.id.iv_video_select_image);
            checkBox=(CheckBox) findViewById(R.id.iv_video_select_check);
            durationView=(TextView) findViewById(R.id.tv_video_select_duration);
            sizeView=(TextView) findViewById(R.id.tv_video_select_size);
        }

        @Override
        public void onBindView(int position) {
            VideoBean item = VideoSelectAdapter.this.getItem(position);
            // Glide loads the cover straight from the video's path into coverView on every bind.
            com.bumptech.glide.Glide.with(VideoSelectAdapter.this.getContext())
                    .load(item.getPath())
                    .into(coverView);
            // Membership is tested with List.contains, so it relies on VideoBean's equals; an item
            // not in the list is shown unchecked.
            checkBox.setChecked(videos.contains(VideoSelectAdapter.this.getItem(position)));
            durationView.setText(PlayerView.formatDuration((int) item.getDuration()));
            sizeView.setText(FileUtils2.formatFileSize(item.getSize()));
        }
    }
}
