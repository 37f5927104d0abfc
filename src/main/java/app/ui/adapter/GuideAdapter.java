/*
 * Shows a list of image path strings as pages whose whole item view is an image. Each image is
 * loaded through ImageLoader.loadPathLogo when its row is bound.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zh.liqi.R;

import androidx.annotation.NonNull;

import app.base.BaseAdapter2;
import app.config.ImageLoader;

public final class GuideAdapter extends BaseAdapter2<String> {

    public GuideAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideViewHolder();
    }

    public final class GuideViewHolder extends ViewHolder {

        private final ImageView iv_image;

        private GuideViewHolder() {
            super(R.layout.guide_item);
            // The item layout's root view is the image itself
            iv_image = (ImageView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            // The String item is passed unchanged to the loader as the image path.
            ImageLoader.loadPathLogo(getContext(), iv_image, getItem(position));
        }
    }
}
