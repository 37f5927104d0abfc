/*
 * Shows a list of strings in which each entry is either text or an image path. When a row is
 * bound, the string is checked for a common image extension, and then only the title text or only
 * the picture is shown. A picture is loaded through ImageLoader, and tapping it opens
 * ImagePreviewActivity with the same path. Holders read their strings from BaseAdapter2 through
 * getItem.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.config.ImageLoader;

import com.zh.liqi.R;
import com.zh.liqi.ui.activity.ImagePreviewActivity;

import com.hjq.base.BaseAdapter;
import app.base.BaseAdapter2;

public final class ChoiceAdapter
        extends BaseAdapter2<String> {
    private OnChoiceClickListener listener;
    public ChoiceAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public ChoiceAdapter.ChoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChoiceAdapter.ChoiceHolder();
    }

    /**
     * Holds the title and picture views from item_qus_title_chose. Both views are reused across
     * bindings, so each bind sets the visibility of both.
     */
    public final class ChoiceHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView  titleView;
        private final ImageView picView;


        private ChoiceHolder() {
            super(R.layout.item_qus_title_chose);
            titleView = findViewById(R.id.tv_title);
            picView = findViewById(R.id.iv_pic);
        }

        @Override
        public void onBindView(int position) {

            // item must be non-null, because contains is called on it straight away.
            String item = getItem(position);

            // Items naming an image file are shown as a picture, anything else as text
            if (item.contains(".png") || item.contains(".jpg") || item.contains(".PNG") || item.contains(".JPG") || item.contains(".jpeg") || item.contains(".JPEG")) {
                // Each branch sets both visibilities because a recycled row may have shown the
                // other kind. The test is a plain substring match: "a.jpg?w=1" counts as an image,
                // while "a.Jpg" falls to the text branch.
                titleView.setVisibility(View.GONE);
                picView.setVisibility(View.VISIBLE);
                ImageLoader.loadPathLogo(getContext(), picView,item);
                picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImagePreviewActivity.start(getContext(), item);
                    }
                });
            } else {
                titleView.setVisibility(View.VISIBLE);
                picView.setVisibility(View.GONE);
                titleView.setText(item);
            }
        }
    }

    public void setListener(OnChoiceClickListener listener) {
        this.listener = listener;
    }

    public interface OnChoiceClickListener {
        void onItemClick(int position);
    }
}
