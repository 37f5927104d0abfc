/*
 * Binds chat MessageData items into item_chat rows. Each row holds a left layout for other
 * people's messages and a right layout for the user's own, and only one of them is shown. A bind
 * first picks a timestamp and formats it relative to today. It then branches on isMeSend and,
 * within each side, on the message type to choose a text view, an image view or a file block. File
 * messages carry a JSON body that is parsed on each bind and copied back into the item's file
 * fields. The time header's visibility is read from the item's isShowTime flag, not computed here.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.chat.FileMessage;
import app.chat.MessageData;
import app.config.AppConstants;
import app.config.DateUtils;
import app.config.ImageLoader;
import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.base.BaseAdapter;

public final class ChatAdapter extends BaseAdapter2<MessageData> {

    private OnItemClickListener itemClickListener;

    public ChatAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ChatAdapter.ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatAdapter.ChatViewHolder();
    }

    public interface  OnItemClickListener {
        void onItemClick(int position);
    }

    public void setClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Declared as a non-static inner class, so getItem and getContext resolve against the
     * enclosing adapter.
     */
    public final class ChatViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView timeView;
        private final LinearLayout leftLayout;
        private final TextView nameView;
        private final TextView contentView;
        private final LinearLayout rightLayout;
        private final ImageView picView;
        private final ImageView picMeView;

        @Override
        public void onBindView(int position) {
            MessageData message = getItem(position);
            // time is used when positive, otherwise createtime. Both are treated as seconds, since
            // they are compared with System.currentTimeMillis() / 1000.
            long time = message.time > 0 ? message.time : message.createtime;



            // The today test compares both timestamps after formatting them with dateFormat, so it
            // is a calendar-date match. A message at 23:50 viewed at 00:05 the next day gives
            // different dates, so this fails and the yesterday test is tried.
            if (DateUtils.formatTimestamp(time + "",DateUtils.dateFormat).equals(DateUtils.formatTimestamp(System.currentTimeMillis() / 1000 + "",DateUtils.dateFormat)))
            {
                timeView.setText(DateUtils.formatTimestamp(time + "",DateUtils.timeMinuteFormat));
            }else if (AppConstants.isYesterday(AppConstants.formatTimestamp(Long.valueOf(time + "")))){
                timeView.setText("昨天 "+ DateUtils.formatTimestamp(time + "",DateUtils.timeMinuteFormat));
            }else {

                timeView.setText(DateUtils.formatTimestamp(time + "",DateUtils.chineseDateTimeFormat));
            }
            // The unused side is set GONE each time because holders are reused, and a row bound
            // for one sender may next be bound for the other.
            if (message.isMeSend) {
                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.VISIBLE);

                // Type 1 is text with the 【公告】 prefix, 10 is plain text, 2 is an image path loaded
                // with rounded corners and 3 is a JSON file description. Every branch sets all
                // three content visibilities so nothing from the previous binding stays visible.
                if (message.type == 1) {
                    contentMeView.setVisibility(View.VISIBLE);
                    contentPicMeView.setVisibility(View.GONE);
                    fileLayoutMe.setVisibility(View.GONE);
                    contentMeView.setText("【公告】 " +message.content);
                }else if (message.type == 10) {
                    contentMeView.setVisibility(View.VISIBLE);
                    contentPicMeView.setVisibility(View.GONE);
                    fileLayoutMe.setVisibility(View.GONE);
                    contentMeView.setText(message.content);
                } else if (message.type == 2) {
                    contentMeView.setVisibility(View.GONE);
                    contentPicMeView.setVisibility(View.VISIBLE);
                    fileLayoutMe.setVisibility(View.GONE);
                    ImageLoader.loadRoundedPath(getContext(), contentPicMeView,message.content);
                } else if (message.type == 3) {
                    contentMeView.setVisibility(View.GONE);
                    contentPicMeView.setVisibility(View.GONE);
                    fileLayoutMe.setVisibility(View.VISIBLE);

                    // Gson parses the body again on every bind, and it throws JsonSyntaxException
                    // when the body is not valid JSON. The parsed values are written into the item
                    // itself, so after the first bind the item's fileType, fileName and fileUrl
                    // hold them.
                    FileMessage fileMessage = new Gson().fromJson(message.content,FileMessage.class);

                    message.fileType = fileMessage.fileType;
                    message.fileName = fileMessage.fileName;
                    message.fileUrl = fileMessage.url;

                    fileNameMeView.setText(message.fileName);
                    // 根据后缀名，显示不同的图片
                    if (message.fileName.endsWith(".doc") || message.fileName.endsWith(".docx")){
                        filePicMeView.setImageResource(R.drawable.doc);
                    } else if (message.fileName.endsWith(".mov")){
                        filePicMeView.setImageResource(R.drawable.mov);
                    } else if (message.fileName.endsWith(".mp4")){
                        filePicMeView.setImageResource(R.drawable.mp4);
                    } else if (message.fileName.endsWith(".pdf")){
                        filePicMeView.setImageResource(R.drawable.pdf);
                    } else if (message.fileName.endsWith(".ppt")){
                        filePicMeView.setImageResource(R.drawable.ppt);
                    } else if (message.fileName.endsWith(".psd")){
                        filePicMeView.setImageResource(R.drawable.psd);
                    } else if (message.fileName.endsWith(".rar")){
                        filePicMeView.setImageResource(R.drawable.rar);
                    } else if (message.fileName.endsWith(".txt")){
                        filePicMeView.setImageResource(R.drawable.txt);
                    } else if (message.fileName.endsWith(".xls")){
                        filePicMeView.setImageResource(R.drawable.xls);
                    } else if (message.fileName.endsWith(".xlsx")){
                        filePicMeView.setImageResource(R.drawable.xlsx);
                    } else if (message.fileName.endsWith(".zip")){
                        filePicMeView.setImageResource(R.drawable.zip);
                    } else if (message.fileName.endsWith(".jpg") || message.fileName.endsWith(".jpeg")){
                        filePicMeView.setImageResource(R.drawable.jpg);
                    } else if (message.fileName.endsWith(".png")){
                        filePicMeView.setImageResource(R.drawable.png);
                    } else if (message.fileName.endsWith(".gif")){
                        // A .gif is shown as a picture, not a file icon. This branch undoes the
                        // file-block visibility set above and loads fileUrl into the image view
                        // with centerCrop, falling back to logo_zwt if the load fails.
                        contentMeView.setVisibility(View.GONE);
                        contentPicMeView.setVisibility(View.VISIBLE);
                        fileLayoutMe.setVisibility(View.GONE);
                        RequestOptions options = new RequestOptions().centerCrop()
                                .error(R.mipmap.logo_zwt);

                        Glide.with(getContext())
                                .load(message.fileUrl)
                                .apply(options)
                                .into(contentPicMeView);
                    } else {
                        filePicMeView.setImageResource(R.drawable.unknow);
                    }

                }

                // Own messages show only the avatar; the nickname is filled in only on the left
                // side.
                ImageLoader.loadPathAvatar(getContext(),picMeView, message.avatar);
            } else {
                // The branches below mirror the right-hand side using the left-hand views, so a
                // change to one side needs the same change to the other.
                leftLayout.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.GONE);

                if (message.type == 1) {
                    contentView.setVisibility(View.VISIBLE);
                    contentPicView.setVisibility(View.GONE);
                    fileLayout.setVisibility(View.GONE);
                    contentView.setText("【公告】 " +message.content);
                }else if (message.type == 10) {
                    contentView.setVisibility(View.VISIBLE);
                    contentPicView.setVisibility(View.GONE);
                    fileLayout.setVisibility(View.GONE);
                    contentView.setText(message.content);
                } else if (message.type == 2) {
                    contentView.setVisibility(View.GONE);
                    contentPicView.setVisibility(View.VISIBLE);
                    fileLayout.setVisibility(View.GONE);
                    ImageLoader.loadRoundedPath(getContext(), contentPicView,message.content);
                } else if (message.type == 3) {
                    contentView.setVisibility(View.GONE);
                    contentPicView.setVisibility(View.GONE);
                    fileLayout.setVisibility(View.VISIBLE);

                    // As on the right side, the parsed file fields are written back into the item.
                    FileMessage fileMessage = new Gson().fromJson(message.content,FileMessage.class);

                    message.fileType = fileMessage.fileType;
                    message.fileName = fileMessage.fileName;
                    message.fileUrl = fileMessage.url;

                    fileNameView.setText(message.fileName);
                    // 根据后缀名，显示不同的图片
                    if (message.fileName.endsWith(".doc") || message.fileName.endsWith(".docx")){
                        filePicView.setImageResource(R.drawable.doc);
                    } else if (message.fileName.endsWith(".mov")){
                        filePicView.setImageResource(R.drawable.mov);
                    } else if (message.fileName.endsWith(".mp4")){
                        filePicView.setImageResource(R.drawable.mp4);
                    } else if (message.fileName.endsWith(".pdf")){
                        filePicView.setImageResource(R.drawable.pdf);
                    } else if (message.fileName.endsWith(".ppt")){
                        filePicView.setImageResource(R.drawable.ppt);
                    } else if (message.fileName.endsWith(".psd")){
                        filePicView.setImageResource(R.drawable.psd);
                    } else if (message.fileName.endsWith(".rar")){
                        filePicView.setImageResource(R.drawable.rar);
                    } else if (message.fileName.endsWith(".txt")){
                        filePicView.setImageResource(R.drawable.txt);
                    } else if (message.fileName.endsWith(".xls")){
                        filePicView.setImageResource(R.drawable.xls);
                    } else if (message.fileName.endsWith(".xlsx")){
                        filePicView.setImageResource(R.drawable.xlsx);
                    } else if (message.fileName.endsWith(".zip")){
                        filePicView.setImageResource(R.drawable.zip);
                    } else if (message.fileName.endsWith(".jpg") || message.fileName.endsWith(".jpeg")){
                        filePicView.setImageResource(R.drawable.jpg);
                    } else if (message.fileName.endsWith(".png")){
                        filePicView.setImageResource(R.drawable.png);
                    } else if (message.fileName.endsWith(".gif")){
                        contentView.setVisibility(View.GONE);
                        contentPicView.setVisibility(View.VISIBLE);
                        fileLayout.setVisibility(View.GONE);
                        RequestOptions options = new RequestOptions().centerCrop()
                                .error(R.mipmap.logo_zwt);

                        Glide.with(getContext())
                                .load(message.fileUrl)
                                .apply(options)
                                .into(contentPicView);
                    } else {
                        filePicView.setImageResource(R.drawable.unknow);
                    }

                }

                // Only incoming messages show the sender's nickname.
                nameView.setText(message.nickname);
                ImageLoader.loadPathAvatar(getContext(),picView,message.avatar);

            }

            // Set after the content so the header follows isShowTime whatever the message type.
            if (message.isShowTime) {
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.GONE);
            }

        }

        /**
         * These fields are declared after onBindView, which Java permits. Like the fields above,
         * each final field is assigned exactly once in the initializer below.
         */
        private final TextView contentMeView;
        private final ImageView contentPicView;
        private final ImageView contentPicMeView;
        private final LinearLayout fileLayout;
        private final LinearLayout fileLayoutMe;
        private final TextView fileNameView;
        private final TextView fileNameMeView;
        private final ImageView filePicView;
        private final ImageView filePicMeView;

        {
            // This initializer runs right after the super(R.layout.item_chat) call in the
            // constructor, so every lookup searches the chat row layout.
            timeView = findViewById(R.id.tv_time);
            leftLayout = findViewById(R.id.ll_left);
            nameView = findViewById(R.id.tv_name);
            contentView = findViewById(R.id.tv_content);
            contentMeView = findViewById(R.id.tv_content_me);
            rightLayout = findViewById(R.id.ll_right);
            picView = findViewById(R.id.iv_pic);
            picMeView = findViewById(R.id.iv_pic_me);
            contentPicView = findViewById(R.id.iv_content);
            contentPicMeView = findViewById(R.id.iv_content_me);
            fileLayout = findViewById(R.id.ll_file);
            fileLayoutMe = findViewById(R.id.ll_file_me);
            fileNameView = findViewById(R.id.tv_file);
            fileNameMeView = findViewById(R.id.tv_file_me);
            filePicView = findViewById(R.id.iv_file);
            filePicMeView = findViewById(R.id.iv_file_me);
        }

        private ChatViewHolder() {
            super(R.layout.item_chat);
        }
    }
}
