/*
 * Shows a list of AddressInfo entries, one row per address built by AddressHolder from the
 * item_ads_list layout. Each row shows name and phone on one line, the joined region and remark on
 * another, and a default badge only when default_switch is "1". A tap on the edit icon passes the
 * row position to the OnItemClickListener given through setListener. The listener is read at tap
 * time, so it has to be set before the first tap.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.AddressInfo;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

/**
 *    desc    : 地址adapter
 */
public final class AddressAdapter extends BaseAdapter2<AddressInfo> {

    public AddressAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AddressHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddressHolder();
    }
    /**
     * Callback for the edit icon; it receives the adapter position that was bound to the tapped
     * row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public final class AddressHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView titleText;
        private final TextView contentText;
        private final TextView defaultText;
        private final AppCompatCheckBox checkBox;
        private final ImageView editImage;

        /**
         * Looks up the row's five views once per holder, so each bind only has to set their
         * content.
         */
        private AddressHolder() {
            super(R.layout.item_ads_list);
            titleText = findViewById(R.id.tv_ads_title);
            contentText = findViewById(R.id.tv_ads_content);
            defaultText = findViewById(R.id.tv_default);
            checkBox = findViewById(R.id.check);
            editImage = findViewById(R.id.iv_bj);
        }

        @Override
        public void onBindView(int position) {
            AddressInfo bean = getItem(position);
            titleText.setText(bean.name + " " + bean.phone);
            // Any value other than "1" hides the badge with GONE, so the row leaves no space for
            // it; default_switch must not be null here.
            if(bean.default_switch.equals("1")) {
                defaultText.setVisibility(View.VISIBLE);
            } else {
                defaultText.setVisibility(View.GONE);
            }
            // The parts are joined with no separator, e.g. province "A", city "B", district "C"
            // and remark "12" give "ABC12".
            contentText.setText(bean.province + bean.city + bean.district + bean.remark);
            // A new listener is set on each bind and replaces the one from the row's previous
            // item, so the captured position always matches the item now shown.
            editImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    
                }
            });
        }
    }
}
