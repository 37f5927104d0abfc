/*
 * Shows a group's notice and its members, split into an admin grid and a member grid, and lets
 * admins edit the notice. The member list is requested over the WebSocket, and the "groupUserList"
 * reply arrives as a broadcast. It is parsed into groupInfo, and refreshMembers splits it, works
 * out whether the current user is an admin or is muted, and shows the edit button only to admins.
 * An ActionState of type 1 on EventBus, posted by the mute screen, clears both grids and requests
 * the list again. The edit button switches between editing the notice and sending it as a message.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;
import com.zh.liqi.socket.JWebSocketClientService;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.model.ActionState;
import app.chat.ChatApi;
import app.chat.GroupUsersResponse;
import app.config.AppConfig;
import app.ui.adapter.ChatMemberAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONException;
import org.json.JSONObject;

public final class IMgroupInfoActivity extends BaseActivity {

    @BindView(R.id.rv_qcy)
    public WrapRecyclerView rv_qcy;

    @BindView(R.id.rv_gly)
    public WrapRecyclerView rv_gly;

    @BindView(R.id.tv_gg)
    public EditText tv_gg;

    @BindView(R.id.tv_bj)
    public TextView tv_bj;

    private ChatMemberAdapter memberAdapter;

    private ChatMemberAdapter adminAdapter;
    private String groupId;
    private List<GroupUsersResponse.GroupUser> memberList = new ArrayList<>();
    private List<GroupUsersResponse.GroupUser> adminList = new ArrayList<>();

    private boolean isAdmin = false;

    private GroupUsersResponse groupInfo;
    private String notice;
    /**
     * False while tv_bj offers editing and true while it offers sending; onClick switches it on
     * each valid tap.
     */
    private boolean editing = false;

    private GroupInfoReceiver receiver;

    private void registerGroupReceiver() {
        if (AppConfig.getInstance().isVersionOutdated()) {
            return;
        }
        receiver = new GroupInfoReceiver();

        IntentFilter filter = new IntentFilter("com.zh.liqi.content");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private class GroupInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Loading is hidden for any broadcast on this action, even one that is not a
            // group-user reply.
            hideLoading();
            String message = intent.getStringExtra("message");
            try {
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(message);
                if (jsonObject.getString("action").equals("groupUserList")) {
                    groupInfo = new Gson().fromJson(message, GroupUsersResponse.class);
                    refreshMembers();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both grids are emptied first so old rows are not shown while the reply is pending; the
     * request goes out 100 ms later and only if the socket is open.
     */
    private void refreshData() {
        memberAdapter.clearData();
        adminAdapter.clearData();
        postDelayed(() -> requestGroupUsers(), 100);
    }

    private void requestGroupUsers() {
        if (JWebSocketClientService.getInstance() != null && JWebSocketClientService.getInstance().isOpen()) {
            JWebSocketClientService.getInstance().sendMessage(ChatApi.buildGroupUserListJson(groupId));
        }
    }

    /**
     * Example: if A has is_admin_switch "1" and taboo 0, and B has "0" and taboo 1, then adminList
     * is [A], memberList is [B] and the mute ids are [B]. If the current user is B, isAdmin is
     * false, setImMeJy(true) is stored and tv_bj is hidden. is_admin_switch must be non-null,
     * because equals is called on it.
     */
    private void refreshMembers() {
        adminList.clear();
        memberList.clear();
        List<String> imMuteIds = new ArrayList<>();
        for (int i = 0; i < groupInfo.list.size(); i++) {
            if (groupInfo.list.get(i).is_admin_switch.equals("1")) {
                adminList.add(groupInfo.list.get(i));
            } else {
                memberList.add(groupInfo.list.get(i));
            }
            if (groupInfo.list.get(i).is_taboo_switch == 1) {
                imMuteIds.add(groupInfo.list.get(i).userid);
            }
        }
        adminAdapter.setData(adminList);
        memberAdapter.setData(memberList);

        List<String> roleIds = new ArrayList<>();
        for (int i = 0; i < adminList.size(); i++) {
            roleIds.add(adminList.get(i).userid);
        }
        // Admin status comes only from the latest reply; the mute screen receives it through the
        // "isYes" extra.
        isAdmin = roleIds.contains(AppConfig.getInstance().getUserId());
        boolean isMute = imMuteIds.contains(AppConfig.getInstance().getUserId());
        AppConfig.getInstance().setImMeJy(isMute);

        if (isAdmin) {
            tv_bj.setVisibility(View.VISIBLE);
        } else {
            tv_bj.setVisibility(View.GONE);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_im_info;
    }

    @Override
    public void initData() {
        //聊天公告不可编辑
        tv_gg.setEnabled(false);

        // initView has already called refreshData, so a second cleared-and-delayed request follows
        // here.
        refreshData();
    }

    @Override
    public void initView() {
        groupId = getIntent().getStringExtra("id");
        notice = getIntent().getStringExtra("notice");
        if (isEmpty(notice)) {
            tv_gg.setText("无");
        } else {
            tv_gg.setText(notice);
        }

        setOnClickListener(R.id.ll_qcy, R.id.tv_bj);
        rv_gly.setLayoutManager(new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false));
        adminAdapter = new ChatMemberAdapter(this);
        adminAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            }
        });
        rv_gly.setAdapter(adminAdapter);

        rv_qcy.setLayoutManager(new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false));
        memberAdapter = new ChatMemberAdapter(this);
        memberAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

            }
        });
        rv_qcy.setAdapter(memberAdapter);

        // Registration lets onRefreshEvent receive the ActionState posted by the mute screen.
        registerEventBus();
        registerGroupReceiver();
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ActionState shopState) {
        if (shopState.getActionType() == 1) {
            // The type is reset to 0 on the shared event object once handled, so a later
            // subscriber that gets the same object sees type 0.
            shopState.setActionType(0);
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_qcy:
                // Only non-admin members are passed to the mute screen; memberList is an
                // ArrayList, so it can go as a Serializable extra.
                startActivity(new Intent(IMgroupInfoActivity.this, IMgroupCyActivity.class)
                        .putExtra("id", groupId)
                        .putExtra("isYes", isAdmin)
                        .putExtra("list", (Serializable) memberList));

                break;
            case R.id.tv_bj:
                // The first tap unlocks the notice. The second tap rejects blank text, locks the
                // field again and sends the trimmed text through buildSendTextMsgJson with 1 as
                // the last argument. The field is locked even if the socket is closed and nothing
                // is sent.
                if (!editing) {
                    editing = true;
                    tv_gg.setEnabled(true);
                    tv_bj.setText("发送");
                } else {
                    if (isEmpty(tv_gg.getText().toString().trim())){
                        toast("请输入内容");
                        return;
                    }

                    editing = false;
                    tv_gg.setEnabled(false);
                    tv_bj.setText("编辑");
                    //发送公告
                    if (JWebSocketClientService.getInstance() != null && JWebSocketClientService.getInstance().isOpen()) {
                        JWebSocketClientService.getInstance().sendMessage(ChatApi.buildSendTextMsgJson(
                                groupId, tv_gg.getText().toString().trim(), 1));
                    }
                }
                break;
        }

    }

}
