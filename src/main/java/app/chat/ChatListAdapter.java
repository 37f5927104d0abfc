/*
 * Shows a list of ChatItem rows, picking a received or a sent layout for each item.
 * getViewTypeCount and getItemViewType tell the list which rows may reuse which views. getView
 * inflates a layout only when no recycled view is passed in, and keeps its TextViews in a
 * ViewHolder stored as the view's tag. formatTime turns each item's millisecond string into a date
 * string, and the adapter reads the caller's list directly rather than a copy.
 */
package app.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zh.liqi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    /**
     * The caller's own list, so items added to it are counted by getCount.
     */
    public List<ChatItem> content;
    public Context context;

    public ChatListAdapter(Context context, List<ChatItem> item) {
        this.content = item;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 将时间戳转换为时间
     */
    private String formatTime(String time) {
        String res;
        // Expects epoch milliseconds as digits; a null or non-numeric value throws
        // NumberFormatException out of getView. For example, "60000" is formatted as one minute
        // after the epoch in the device's default time zone.
        long millis = Long.parseLong(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(millis);
        res = sdf.format(date);
        return res;
    }


    @Override
    public int getCount() {
        return content.size();
    }

    @Override
    public Object getItem(int position) {
        return content.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when rows are inserted before
        // it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type for each of the two layouts; getItemViewType must stay within 0 and 1 to
        // match this count.
        return 2;
    }

    /**
     * 多种类型布局的适配器
     * 这里根据消息项的Type来确定每一条消息是从左边出来或从右边出来
     * 1.左边的布局中设置一个控件，用来显示消息来自谁
     * 2.右边的布局中设置一个控件，用来显示消息是否被已读和未读
     */
    @Override
    public int getItemViewType(int position) {
        ChatItem chatItem = content.get(position);
        // Sent items (type 1) get view type 0 and all other types get 1. A server message of type
        // 0 therefore gets view type 1 and the receive layout, so a recycled view for that type
        // already has the layout getView expects.
        if (chatItem.getType() == 1) {
            return 0;
        } else return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatItem chatItem = content.get(position);
        String textContent = chatItem.getContent();
        String time = formatTime(chatItem.getTime());
        int type = chatItem.getType();
        int status = chatItem.getStatus();
        ViewHolder viewHolder;
        // Only a new view is inflated and looked up; a recycled view already carries its
        // ViewHolder in its tag, which saves the findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The receive layout has no read-status view and the send layout has no display-name
            // view, so one of those holder fields stays null for each layout.
            if (type == 0) {//左边
                convertView = inflater.inflate(R.layout.item_chat_receive_text, parent, false);
                viewHolder.setContent(convertView.findViewById(R.id.tv_content));
                viewHolder.setSendTime(convertView.findViewById(R.id.tv_sendtime));
                viewHolder.setDisplayName(convertView.findViewById(R.id.tv_display_name));
            } else {//右边
                convertView = inflater.inflate(R.layout.item_chat_send_text, parent, false);
                viewHolder.setContent(convertView.findViewById(R.id.tv_content));
                viewHolder.setSendTime(convertView.findViewById(R.id.tv_sendtime));
                viewHolder.setReadStatus(convertView.findViewById(R.id.tv_isRead));
            }
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.getSendTime().setText(time);
        viewHolder.getContent().setVisibility(View.VISIBLE);
        viewHolder.getContent().setText(textContent);

        //是否右边的消息显示已读状态
        if (type == 1) {
            if (status == 0) {//未读
                viewHolder.getReadStatus().setText("未读");
                viewHolder.getReadStatus().setTextColor(context.getResources().getColor(R.color.mainColor));
            } else if (status == 1) {//已读
                viewHolder.getReadStatus().setText("已读");
                viewHolder.getReadStatus().setTextColor(Color.GRAY);
            }else{
                viewHolder.getReadStatus().setText("");
            }
        } else {
            //是否显示左边消息的对象
            viewHolder.getDisplayName().setVisibility(View.VISIBLE);
            viewHolder.getDisplayName().setText("服务器");
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView content;
        private TextView sendTime;
        private TextView displayName;
        private TextView readStatus;

        public TextView getContent() {
            return content;
        }

        public TextView getSendTime() {
            return sendTime;
        }

        public TextView getDisplayName() {
            return displayName;
        }

        public TextView getReadStatus() {
            return readStatus;
        }

        public void setContent(TextView content) {
            this.content = content;
        }

        public void setSendTime(TextView sendTime) {
            this.sendTime = sendTime;
        }

        public void setDisplayName(TextView displayName) {
            this.displayName = displayName;
        }

        public void setReadStatus(TextView readStatus) {
            this.readStatus = readStatus;
        }
    }
}
