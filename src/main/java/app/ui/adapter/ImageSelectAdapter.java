/*
 * Shows candidate images in a three-column grid. Each image has a checkbox that shows whether its
 * path is in the selected list passed to the constructor. Glide loads the images as bitmaps. The
 * checkbox state is worked out again on every bind instead of being stored per row.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import com.hjq.base.BaseAdapter;
import com.bumptech.glide.Glide;

import java.util.List;

public final class ImageSelectAdapter extends BaseAdapter2<String> {

    /**
     * The caller's list is kept by reference, not copied. Adding or removing paths there changes
     * the checkbox state at the next bind.
     */
    private final List<String> items;

    public ImageSelectAdapter(Context context, List<String> items) {
        super(context);
        this.items = items;
    }

    @NonNull
    @Override
    public ImageSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageSelectViewHolder();
    }

    public final class ImageSelectViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView imageView;
        private final CheckBox checkBox;

        private ImageSelectViewHolder() {
            super(R.layout.image_select_item);
            imageView = findViewById(R.id.iv_image_select_image);
            checkBox = findViewById(R.id.iv_image_select_check);
        }

        @Override
        public void onBindView(int position) {
            String data = getItem(position);
            // 加载图片
            Glide.with(getContext()).asBitmap().load(data).into(imageView);
            // 设置图片选中状态
            checkBox.setChecked(items.contains(data));
        }
    }

    /**
     * Makes the default layout a grid three items wide.
     */
    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new GridLayoutManager(context, 3);
    }
}
