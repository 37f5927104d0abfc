/*
 * Binds chat group items to rows with the group avatar, the title, a preview of the last message
 * and a relative time. The preview puts the sender nickname first. For message types "2" and "3"
 * it shows fixed placeholder text instead of the content. The time column compares the day strings
 * of the message time and the current time to choose a time-only, yesterday-prefixed or full-date
 * display.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zh.liqi.R;

import androidx.annotation.NonNull;

import app.base.BaseAdapter2;
import app.chat.GroupListResponse;
import app.config.AppConstants;
import app.config.DateUtils;
import app.config.ImageLoader;

public final class MessageAdapter extends BaseAdapter2<GroupListResponse.GroupItem>{

    public MessageAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageViewHolder();
    }

    public final class MessageViewHolder extends ViewHolder{

        private final ImageView iv_pic;
        private final TextView tv_name;
        private final TextView tv_tip;
        private final TextView tv_time;

        MessageViewHolder(){
            super(R.layout.item_im_list);
            iv_pic=findViewById(R.id.iv_pic);
            tv_name=findViewById(R.id.tv_name);
            tv_tip=findViewById(R.id.tv_tip);
            tv_time=findViewById(R.id.tv_time);
        }

        @Override
        public void onBindView(int position) {
            GroupListResponse.GroupItem item=getItem(position);
            ImageLoader.loadPathAvatar(getContext(),iv_pic,item.image);
            tv_name.setText(item.title);
            // lastMsg and its type must be non-null here. Any type other than "2" or "3" shows the
            // message content itself after the nickname.
            if (item.lastMsg.type.equals("2")) {
                tv_tip.setText(item.lastMsg.nickname + "：[图片]");
            } else if (item.lastMsg.type.equals("3")) {
                tv_tip.setText(item.lastMsg.nickname + "：[文件]");
            } else {
                tv_tip.setText(item.lastMsg.nickname + "：" + item.lastMsg.content);
            }
            // Today: time only; yesterday: prefixed time; older: full date
            String first=DateUtils.formatTimestamp(item.lastMsg.createtime + "", DateUtils.DAY_FORMAT);
            // createtime is handled as seconds, so the millisecond clock is divided by 1000 before
            // both values are formatted as day strings. Equal strings mean the same calendar day,
            // which selects the time-only format.
            String second=DateUtils.formatTimestamp((System.currentTimeMillis()/1000) + "", DateUtils.DAY_FORMAT);
            if (first.equals(second)) {
                tv_time.setText(DateUtils.formatTimestamp(item.lastMsg.createtime + "", DateUtils.TIME_FORMAT));
            } else {
                // The yesterday check goes through the AppConstants helpers, fed by
                // AppConstants.formatTimestamp of the raw createtime.
                if (AppConstants.isYesterday(AppConstants.formatTimestamp(item.lastMsg.createtime))) {
                    tv_time.setText("昨天 " + DateUtils.formatTimestamp(item.lastMsg.createtime + "", DateUtils.TIME_FORMAT));
                } else {
                    tv_time.setText(DateUtils.formatTimestamp(item.lastMsg.createtime + "", DateUtils.DATE_FORMAT));
                }
            }

        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnItemClickListener itemClickListener;

    /**
     * The callback carries only the row position; the receiver looks up the item itself.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

}
