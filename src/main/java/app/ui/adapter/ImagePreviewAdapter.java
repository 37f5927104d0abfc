/*
 * Pages image previews. Each item is a string loaded into the PhotoView that forms the whole item
 * layout. The string's form decides which of two ImageLoader methods loads it.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.github.chrisbanes.photoview.PhotoView;
import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.config.ImageLoader;
import com.hjq.base.BaseAdapter;

public final class ImagePreviewAdapter extends BaseAdapter2<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ImagePreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImagePreviewViewHolder();
    }

    public final class ImagePreviewViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final PhotoView photoView;

        private ImagePreviewViewHolder() {
            super(R.layout.image_preview_item);
            // the item layout's root view is the PhotoView itself
            photoView = (PhotoView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            // Strings that begin with "http" or contain ".jpg" or ".png" go to loadPathLogo, and
            // all others go to loadUrlLogo. For example, "img/a.png" takes the first call and
            // "abc123" takes the second. getItem is called again for each test.
            if (getItem(position).startsWith("http")
                || getItem(position).contains(".jpg")
                || getItem(position).contains(".png")) {
                ImageLoader.loadPathLogo(getContext(), photoView, getItem(position));
            } else {
                ImageLoader.loadUrlLogo(getContext(), photoView, getItem(position));
            }
        }
    }
}
