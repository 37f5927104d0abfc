/*
 * Lists handout items by title using the item_jiangyi layout. Each bind sets only the title text
 * of its row.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.HandoutItem;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class TipAdapter extends BaseAdapter2<HandoutItem> {

    public TipAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TipHolder();
    }

    /**
     * Callback interface that receives a row position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public final class TipHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView titleText;
        private final TextView selectText;

        /**
         * Looks up the title view and the tv_xz view once per holder.
         */
        private TipHolder() {
            super(R.layout.item_jiangyi);
            titleText = findViewById(R.id.tv_title);
            selectText = findViewById(R.id.tv_xz);
        }

        @Override
        public void onBindView(int position) {
            HandoutItem bean = getItem(position);
            titleText.setText(bean.title);
        }
    }
}
