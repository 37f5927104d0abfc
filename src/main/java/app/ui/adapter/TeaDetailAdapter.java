/*
 * Binds each CourseTeacherInfo to an item_detail_tea row that shows its name, its present text and
 * a picture loaded from its image path through ImageLoader.loadPathAvatar.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.config.ImageLoader;
import app.model.CourseDetail.CourseTeacherInfo;

public  final class TeaDetailAdapter extends BaseAdapter2<CourseTeacherInfo> {
    public TeaDetailAdapter(Context context) { super(context); }
    @NonNull
    @Override
    public TeaDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeaDetailViewHolder();
    }

    public final class TeaDetailViewHolder extends ViewHolder {
        private final TextView titleView,contentView;
        private final ImageView picView;
        private TeaDetailViewHolder() {
            super(R.layout.item_detail_tea);
            titleView = (TextView) findViewById(R.id.tv_name);
            contentView=(TextView) findViewById(R.id.tv_content);
            picView=(ImageView) findViewById(R.id.iv_pic);
        }

        @Override
        public void onBindView(int position) {
            CourseTeacherInfo item = TeaDetailAdapter.this.getItem(position);
            titleView.setText(item.name);
            // present is shown as plain text, with no formatting applied here.
            contentView.setText(item.present);
            // A load is requested on every bind with the current item's path; the adapter keeps no
            // image cache of its own.
            ImageLoader.loadPathAvatar(TeaDetailAdapter.this.getContext(),picView,item.image);
        }
    }

}
