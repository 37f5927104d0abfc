/*
 * Lists group members with a mute control. Each row shows the member's name and avatar and a
 * button whose text depends on is_taboo_switch. A tap on that button only reports the row position
 * to the listener set through setClickListener. The adapter changes no state itself, so the caller
 * must update the member and rebind before the label changes.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.chat.GroupUsersResponse;
import app.config.ImageLoader;
import com.hjq.base.BaseAdapter;

public final class TabooMemberAdapter extends BaseAdapter2<GroupUsersResponse.GroupUser> {

    public TabooMemberAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TabooMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabooMemberViewHolder();
    }

    public final class TabooMemberViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView nameView;
        private final ImageView avatarView;
        private final TextView tabooView;

        private TabooMemberViewHolder() {
            super(R.layout.item_im_qcy);
            nameView = findViewById(R.id.tv_name);
            avatarView = findViewById(R.id.iv_pic);
            tabooView = findViewById(R.id.tv_jy);
        }

        @Override
        public void onBindView(int position) {
            GroupUsersResponse.GroupUser item = getItem(position);
            nameView.setText(item.temporary_name);
            ImageLoader.loadPathAvatar(getContext(), avatarView, item.avatar);
            // A value of 1 shows the lift-mute label. 0 or any other value shows the mute label.
            if (item.is_taboo_switch == 1) {
                tabooView.setText("解除禁言");
            } else {
                tabooView.setText("禁言");
            }

            tabooView.setOnClickListener(
                view -> {
                    // clickListener is called without a null check, so setClickListener must be
                    // called before any button can be tapped.
                    clickListener.onPositionClick(position);
                });
        }
    }

    private ItemClickListener clickListener;

    public void setClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    public interface ItemClickListener {
        void onPositionClick(int position);
    }
}
