/*
 * Group chat screen that talks to the server through the shared WebSocket service and receives
 * server frames as broadcasts. initView reads the group id, title and notice from the launching
 * intent, wires clicks and the adapter, and registers the receiver. initData then schedules a
 * history request 100 ms later that enters the session, asks for a page of messages and asks for
 * the member list. Replies reach MessageReceiver, which fills the adapter, decides which rows show
 * a timestamp and stores whether the current user is muted, a flag the send button checks. Images
 * and files are first uploaded over HTTP, and the returned URL is then sent as a chat message.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.chat.ChatApi;
import app.chat.FileMessage;
import app.chat.GroupUsersResponse;
import app.chat.MessageData;
import app.chat.MessageListResponse;
import com.zh.liqi.http.glide.ImageEngine;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.UploadFile;
import app.model.UrlInfo;
import com.zh.liqi.socket.JWebSocketClientService;
import app.ui.adapter.ChatAdapter;
import app.ui.dialog.ConfirmDialog;
import app.config.AppConfig;
import app.config.AppConstants;
import app.config.CommonUtils;
import app.config.DateUtils;
import com.zlylib.fileselectorlib.FileSelector;
import com.zlylib.fileselectorlib.bean.EssFile;

import com.hjq.base.action.KeyboardAction;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pull-to-refresh loads an older page of history through onRefresh.
 */
public final class ChatActivity extends BaseActivity
        implements OnRefreshListener, KeyboardAction {

    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.chatmsg_listView)
    public WrapRecyclerView listView;

    @BindView(R.id.et_content)
    public EditText et_content;

    @BindView(R.id.btn_send)
    public TextView btn_send;

    /**
     * Attachment panel holding the picture and file entries; shown and hidden together with the
     * iv_more icon swap, tracked by moreOpen.
     */
    @BindView(R.id.ll_bottom)
    public LinearLayout ll_bottom;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.iv_more)
    public ImageView iv_more;
    /**
     * Stays null when registerMessageReceiver returns early, which is why onDestroy checks it
     * before unregistering.
     */
    private MessageReceiver receiver;
    /**
     * Group id from the "id" extra; it goes into every outgoing frame and filters incoming live
     * messages and setTaboo frames.
     */
    private String groupId;
    /**
     * Starts as the "notice" extra and is replaced by the text of each type 1 live message of this
     * group; shown by the ll_qgg dialog and passed to the group info screen.
     */
    private String notice;
    private String userId;
    private ChatAdapter adapter;
    /**
     * Time of the last live message that showed a timestamp; history pages reset it to the
     * createtime of their first entry.
     */
    private long lastShowTime;
    /**
     * Cursor for history requests: the current time in seconds before the first request, then the
     * createtime of the last entry of each received page.
     */
    private long lastSyncTime;
    /**
     * Moving anchor for timestamp grouping inside one history page; it is reset for every page.
     */
    private long oldestTime;
    /**
     * True until the first non-empty history page arrives; decides between replacing the list and
     * prepending to it.
     */
    private boolean firstLoad = true;
    private boolean moreOpen = false;
    /**
     * Last member list received; only read by updateTabooState right after it is set.
     */
    private GroupUsersResponse groupUsers;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    /**
     * When the app version is outdated, no receiver is registered, so this screen gets no replies
     * at all and stays on its loading state.
     */
    private void registerMessageReceiver() {
        if (AppConfig.getInstance().isVersionOutdated()) {
            return;
        }
        receiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zh.liqi.content");
        // From Android 13 (TIRAMISU) on, a runtime receiver must state whether it is exported;
        // NOT_EXPORTED keeps other apps from delivering this action to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * requestChatHistory returns silently if the socket is not open, and no retry is scheduled
     * here.
     */
    private void scheduleHistoryLoad() {
        postDelayed(this::requestChatHistory, 100);
    }

    @Override
    public void initData() {
        scheduleHistoryLoad();
    }

    @Override
    public void initView() {
        // This loading state is hidden only in MessageReceiver when a getGroupChatMsgList reply
        // arrives.
        showLoading();
        mRefreshLayout.setOnRefreshListener(this);
        userId = AppConfig.getInstance().getUserId();
        tv_title.setText(getIntent().getStringExtra("name"));
        groupId = getIntent().getStringExtra("id");
        notice = getIntent().getStringExtra("notice");

        // All these ids are dispatched to onClick.
        setOnClickListener(R.id.btn_send, R.id.back, R.id.iv_caidan, R.id.et_content, R.id.ll_qgg, R.id.ll_pic, R.id.ll_file,
                R.id.iv_more);

        registerMessageReceiver();

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The untrimmed length is checked, so text of only spaces shows the active style
                // even though btn_send trims it and then sends nothing.
                if (et_content.getText().toString().length() > 0) {
                    btn_send.setBackground(getResources().getDrawable(R.drawable.shape_main_y));
                    btn_send.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btn_send.setBackground(getResources().getDrawable(R.drawable.shape_gray_y));
                    btn_send.setTextColor(getResources().getColor(R.color.text_3));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        adapter = new ChatAdapter(this);
        // Dispatch on message type: 1 does nothing, 2 previews content (the uploaded image URL), 3
        // picks a viewer by file name ending. endsWith is case-sensitive, so "a.pdf" opens
        // PdfActivity while "A.PDF" goes to the browser chooser.
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            MessageData msg = adapter.getItem(position);
            switch (msg.type) {
                case 1:
                    //文本
                    break;
                case 2:
                    //图片消息
                    CommonUtils.previewPath(this, msg.content);
                    break;
                case 3:
                    //文件消息
                    if (msg.fileName.endsWith(".pdf")) {
                        startActivity(new Intent(getContext(), PdfActivity.class)
                                .putExtra("file", msg.fileUrl)
                                .putExtra("name", msg.fileName));
                    } else if (msg.fileName.endsWith(".jpg")
                            || msg.fileName.endsWith(".jpeg")
                            || msg.fileName.endsWith(".png")
                            || msg.fileName.endsWith(".gif")) {
                        CommonUtils.previewPath(this, msg.fileUrl);
                    } else {
                        openInBrowser(this, msg.fileUrl);
                    }
                    break;
            }
        });
        adapter.setOnItemLongClickListener(new com.hjq.base.BaseAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
                int type = adapter.getItem(position).type;
                // Copy is offered for types 1 and 10; text sent from this screen uses type 10. The
                // listener returns true in every case, so the long press is consumed even for rows
                // without a dialog.
                if (type == 1 || type == 10) {
                    new ConfirmDialog.DialogBuilder(getActivity())
                            .setMessage("复制文本？")
                            .setConfirm("复制")
                            .setCancel("取消")
                            .setListener(dialog -> {
                                CommonUtils.copyText(adapter.getItem(position).content,
                                        getContext());
                                toast("复制成功");
                            })
                            .show();
                }
                return true;
            }
        });
        listView.setAdapter(adapter);

    }


    /**
     * Every frame comes as a JSON string in the "message" extra and is routed by its "action"
     * field; a malformed frame only prints the JSONException.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            try {
                JSONObject json = new JSONObject(message);
                String action = json.getString("action");
                switch (action) {
                    // Replaces the stored member list and immediately recomputes the muted flag
                    // from it.
                    case "groupUserList":
                        // 群聊人员列表.
                        groupUsers = new com.google.gson.Gson().fromJson(message, GroupUsersResponse.class);
                        updateTabooState();
                        break;
                    // A mute change in this group triggers a fresh member list request; the
                    // groupUserList reply then updates the muted flag.
                    case "setTaboo":
                        if (json.getString("imgroup_id").equals(groupId)) {
                            if (JWebSocketClientService.getInstance() != null
                                    && JWebSocketClientService.getInstance().isOpen()) {
                                String str = ChatApi.buildGroupUserListJson(groupId);
                                JWebSocketClientService.getInstance().sendMessage(str);
                            }
                        }
                        break;
                    case "receiveMsg":
                        MessageData messageData = new com.google.gson.Gson().fromJson(message, MessageData.class);
                        // Live messages of the user's other groups arrive here too and are not shown.
                        if (!groupId.equals(messageData.imgroup_id)) {
                            break;
                        }
                        //本群的消息，先把它加入到消息集合里
                        List<MessageData> list = new ArrayList<>();
                        // Live frames carry the sender in userId, while history rows use userid.
                        messageData.isMeSend = messageData.userId.equals(userId);

                        // Example: with lastShowTime at 1000, a message at 1500 shows no time,
                        // while one at 1601 shows it and moves lastShowTime to 1601.
                        if (messageData.time - lastShowTime > 600L) {
                            lastShowTime = messageData.time;
                            messageData.isShowTime = true;
                        } else {
                            messageData.isShowTime = false;
                        }
                        list.add(messageData);
                        // Live messages are always appended at the end and the list scrolls to
                        // them.
                        adapter.addData(list);
                        listView.scrollToPosition(adapter.getItemCount() - 1);
                        // Any type 1 message of this group becomes the notice shown by ll_qgg.
                        if (messageData.type == 1 && messageData.imgroup_id.equals(groupId)) {
                            notice = messageData.content;
                        }
                        break;
                    case "getGroupChatMsgList":
                        hideLoading();
                        MessageListResponse response = new com.google.gson.Gson().fromJson(message, MessageListResponse.class);
                        // An empty page leaves firstLoad and both cursors untouched; the loading
                        // state is already hidden.
                        if (response.list.size() == 0) {
                            return;
                        }
                        for (int i = 0; i < response.list.size(); i++) {
                            response.list.get(i).isMeSend = response.list.get(i).userid.equals(userId);
                        }
                        // After the reverse below, entry 0 becomes the last row on screen, so the
                        // last entry is the oldest shown and serves as the cursor for the next
                        // onRefresh.
                        lastSyncTime = response.list.get(response.list.size() - 1).createtime;
                        oldestTime = response.list.get(0).createtime;
                        lastShowTime = response.list.get(0).createtime;

                        // A row shows its time when it is the anchor or more than 600 below it,
                        // and then becomes the new anchor. Example for createtimes 5000, 4800,
                        // 4300, 4250: 5000 shows, 4800 is hidden (200), 4300 shows (700) and
                        // becomes the anchor, 4250 is hidden (50).
                        for (int i = 0; i < response.list.size(); i++) {
                            long t = response.list.get(i).createtime;
                            if (oldestTime - t <= 600L && oldestTime != t) {
                                response.list.get(i).isShowTime = false;
                            } else {
                                oldestTime = t;
                                response.list.get(i).isShowTime = true;
                            }
                        }
                        Collections.reverse(response.list);
                        // The first page replaces the list and jumps to the end. Later pages are
                        // passed to addDataAtStart instead, without scrolling.
                        if (firstLoad) {
                            firstLoad = false;
                            adapter.setData(response.list);
                            listView.scrollToPosition(adapter.getItemCount() - 1);
                        } else {
                            adapter.addDataAtStart(response.list);
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single selection; request code 1 is matched in onActivityResult.
     */
    private void openFileSelector() {
        FileSelector.from(this)
                .setTilteBg(R.color.mainColor)
                .isSingle()
                .setFileTypes("doc", "apk", "mp3", "gif", "txt", "mp4", "zip", "pdf", "xlsx", "psd", "wmv", "asf",
                        "rm", "rmvb", "mov", "ppt", "rar", "xls", "docx",
                        "pptx", "bmp", "avi", "wps", "wav")
                .setSortType(0)
                .requestCode(1)
                .start();
    }

    /**
     * Collects the userids of members with is_taboo_switch equal to 1 and stores in AppConfig
     * whether the current user is among them; btn_send reads that flag.
     */
    private void updateTabooState() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < groupUsers.list.size(); i++) {
            if (groupUsers.list.get(i).is_taboo_switch == 1) {
                list.add(groupUsers.list.get(i).userid);
            }
        }
        boolean imMeJy = list.contains(AppConfig.getInstance().getUserId());
        AppConfig.getInstance().setImMeJy(imMeJy);
    }


    /**
     * Three frames in order: enter the session, request messages from the current time backwards,
     * request the member list. Setting lastSyncTime first makes the first page start at the
     * current time.
     */
    private void requestChatHistory() {
        if (JWebSocketClientService.getInstance() == null || !JWebSocketClientService.getInstance().isOpen()) {
            return;
        }
        String enter = ChatApi.buildEnterSessionJson(groupId);
        JWebSocketClientService.getInstance().sendMessage(enter);
        lastSyncTime = DateUtils.getCurrentTimeSeconds();
        String msgList = ChatApi.buildGroupMsgListJson(groupId, lastSyncTime);
        JWebSocketClientService.getInstance().sendMessage(msgList);
        String userList = ChatApi.buildGroupUserListJson(groupId);
        JWebSocketClientService.getInstance().sendMessage(userList);
    }

    private void scrollToBottom() {
        listView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Asks for the page before lastSyncTime; the reply arrives in MessageReceiver and is prepended
     * because firstLoad is already false. The refresh indicator finishes at once, even when the
     * socket is closed and nothing was sent.
     */
    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        if (JWebSocketClientService.getInstance() != null && JWebSocketClientService.getInstance().isOpen()) {
            String msgList = ChatApi.buildGroupMsgListJson(groupId, lastSyncTime);
            JWebSocketClientService.getInstance().sendMessage(msgList);
        }
        mRefreshLayout.finishRefresh(true);
    }

    /**
     * A chooser starts only when at least one activity resolves the VIEW intent for this URL;
     * otherwise only a toast is shown.
     */
    public void openInBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            EasyLog.print("componentName = " + intent.resolveActivity(context.getPackageManager()).getClassName());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            toast("请下载浏览器");
        }
    }

    /**
     * Exactly one image from gallery or camera, compressed; request code 188 is matched in
     * onActivityResult.
     */
    public void openImagePicker() {
        PictureSelector.create(ChatActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(ImageEngine.create())
                .isCamera(true)
                .minimumCompressSize(100)
                .minSelectNum(1)
                .maxSelectNum(1)
                .enableCrop(false)
                .circleDimmedLayer(false)
                .scaleEnabled(true)
                .withAspectRatio(1, 1)
                .compress(true)
                .forResult(188);
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.iv_caidan:
                startActivity(new Intent(this, IMgroupInfoActivity.class)
                        .putExtra("id", groupId)
                        .putExtra("notice", notice));
                break;
            case R.id.ll_qgg:
                new ConfirmDialog.DialogBuilder(getContext())
                        .setTitle("公告")
                        .setMessage(notice)
                        .setConfirm("确定")
                        .setCancel("取消")
                        .setListener(dialog -> {
                        })
                        .show();
                break;
            // Scrolls to the last row after 200 ms and closes the attachment panel if it is open.
            case R.id.et_content:
                postDelayed(this::scrollToBottom, 200);
                if (moreOpen) {
                    iv_more.setImageResource(R.drawable.iv_jia);
                    moreOpen = false;
                    ll_bottom.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_pic:
                // 权限申请
                requestFilePermission("pic");
                break;
            case R.id.ll_file:
                // 权限申请
                requestFilePermission("file");
                break;
            // Toggles the attachment panel; opening it also hides the keyboard and scrolls to the
            // last row.
            case R.id.iv_more:
                if (moreOpen) {
                    iv_more.setImageResource(R.drawable.iv_jia);
                    moreOpen = false;
                    ll_bottom.setVisibility(View.GONE);
                } else {
                    hideKeyboard(getCurrentFocus());
                    listView.scrollToPosition(adapter.getItemCount() - 1);
                    iv_more.setImageResource(R.drawable.iv_close);
                    moreOpen = true;
                    ll_bottom.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_send:
                // Muted flag written by updateTabooState.
                if (AppConfig.getInstance().isImMeJy()) {
                    toast("您已被禁言，请联系管理员");
                    return;
                }
                String content = et_content.getText().toString().trim();
                if (isEmpty(content)) {
                    return;
                }
                if (JWebSocketClientService.getInstance() != null && JWebSocketClientService.getInstance().isOpen()) {
                    // Text goes out as type 10. The list is not changed here; rows are added only
                    // by receiveMsg frames.
                    String msgList = ChatApi.buildSendTextMsgJson(groupId, content, 10);
                    JWebSocketClientService.getInstance().sendMessage(msgList);
                    et_content.setText("");
                } else {
                    // The typed text is kept when the socket is closed.
                    toast("连接已断开，请稍等或重启App哟");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Announces this device as online with its push registration id on each resume; onStop
        // sends the matching offline frame.
        if (JWebSocketClientService.getInstance() != null && JWebSocketClientService.getInstance().isOpen()) {
            String online = ChatApi.buildOnlineJson(AppConstants.getPushRegistrationId(this));
            JWebSocketClientService.getInstance().sendMessage(online);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (JWebSocketClientService.getInstance() != null && JWebSocketClientService.getInstance().isOpen()) {
            String offline = ChatApi.buildOfflineJson();
            JWebSocketClientService.getInstance().sendMessage(offline);
        }
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            // Unregistered before super.onDestroy so no broadcast reaches a destroyed screen.
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // The picker allows exactly one image; when it was compressed, the compressed file
                // is uploaded in place of the original.
                if (selectList.get(0).isCompressed()) {
                    selectList.get(0).setPath(selectList.get(0).getCompressPath());
                }
                String uPath = selectList.get(0).getPath();
                uploadImageAndSend(new File(uPath));
            } else if (requestCode == 1) {
                // Only the first selected file is uploaded, together with its MIME type and name.
                if (data != null && (data.getStringArrayListExtra("extra_result_selection") != null)) {
                    List<EssFile> files = data.getParcelableArrayListExtra("extra_result_selection");
                    EasyLog.print("文件1： " + files.size());
                    EasyLog.print("文件2： " + files.get(0).getFile());
                    EasyLog.print("文件3： " + files.get(0).getMimeType());
                    EasyLog.print("文件4： " + files.get(0).getName());
                    uploadFileAndSend(files.get(0).getFile(), files.get(0).getMimeType(), files.get(0).getName());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 101 is set before super so the calling screen receives it.
        setResult(101);
        super.onBackPressed();
    }

    /**
     * Needs both CAMERA and MANAGE_EXTERNAL_STORAGE granted. "pic" opens the image picker and any
     * other value opens the file selector; a partial grant only shows a toast.
     */
    private void requestFilePermission(String type) {
        XXPermissions.with(getContext())
                .permission("android.permission.CAMERA")
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            toast("被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(getContext(), permissions);
                        } else {
                            toast("获取权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            if (type.equals("pic")) {
                                openImagePicker();
                            } else {
                                openFileSelector();
                            }
                        } else {
                            toast("获取权限成功，部分权限未正常授予");
                        }
                    }
                });
    }

    /**
     * After a successful upload, name, type and returned URL are wrapped in a FileMessage and sent
     * as type 3. If the socket closed during the upload, the URL is dropped without notice.
     */
    private void uploadFileAndSend(File uPath, String fileType, String fileName) {
        showLoading();
        HttpCancelHelper.createRequestH(this)
                .api(new UploadFile().setFile(uPath))
                .request(new HttpCallback<ApiResponse<UrlInfo>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<UrlInfo> result) {
                        String url = result.getData().fullurl;

                        if (JWebSocketClientService.getInstance() != null
                                && JWebSocketClientService.getInstance().isOpen()) {
                            FileMessage fm = new FileMessage();
                            fm.fileName = fileName;
                            fm.fileType = fileType;
                            fm.url = url;
                            String m = ChatApi.buildSendFileMsgJson(groupId, fm, 3);
                            JWebSocketClientService.getInstance().sendMessage(m);
                        }
                    }
                });
    }

    /**
     * The image URL is sent in a text frame with type 2, which the item click handler previews
     * from content.
     */
    private void uploadImageAndSend(File uPath) {
        showLoading();
        HttpCancelHelper.createRequestH(this)
                .api(new UploadFile().setFile(uPath))
                .request(new HttpCallback<ApiResponse<UrlInfo>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<UrlInfo> result) {
                        String url = result.getData().fullurl;

                        if (JWebSocketClientService.getInstance() != null
                                && JWebSocketClientService.getInstance().isOpen()) {
                            String m = ChatApi.buildSendTextMsgJson(groupId, url, 2);
                            JWebSocketClientService.getInstance().sendMessage(m);
                        }
                    }
                });
    }

    /**
     * Confirm action with no effect.
     */
    public static void noOpItemAction(com.hjq.base.BaseDialog dialog) {
    }

    /**
     * Receives the confirm of a dialog opened for a message row.
     */
    public interface ItemListener {

        void onDialogConfirm(int position, com.hjq.base.BaseDialog dialog);
    }
}
