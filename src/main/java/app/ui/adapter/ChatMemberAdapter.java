/*
 * Shows group members in a list. Each row gets the member's temporary_name as text and their
 * avatar through ImageLoader.loadPathAvatar. onCreateViewHolder builds the rows, and the holder's
 * onBindView fills them from the item at the bound position. A click callback can be stored
 * through setItemClickListener.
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

public final class ChatMemberAdapter extends BaseAdapter2<GroupUsersResponse.GroupUser> {

    public ChatMemberAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ChatMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatMemberViewHolder();
    }

    /**
     * Holds the name and avatar views, looked up once from item_im_user, so each bind only sets
     * content.
     */
    public final class ChatMemberViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView nameView;
        private final ImageView avatarView;

        private ChatMemberViewHolder() {
            super(R.layout.item_im_user);
            nameView = findViewById(R.id.tv_name);
            avatarView = findViewById(R.id.iv_pic);
        }

        @Override
        public void onBindView(int position) {
            GroupUsersResponse.GroupUser item = getItem(position);
            nameView.setText(item.temporary_name);
            ImageLoader.loadPathAvatar(getContext(), avatarView, item.avatar);
        }
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callback type that takes an adapter position.
     */
    public interface ItemClickListener {
        void onPositionClick(int position);
    }
}
