/*
 * Shows the user's chat groups as a list that is filled from broadcasts with the action
 * "com.zh.liqi.content" rather than from direct replies. initData asks the WebSocket service for
 * the group list after a short delay. The answer arrives as JSON in the broadcast's "message"
 * extra, and MessageReceiver either replaces the adapter rows ("groupList") or updates the
 * last-message preview of the matching group ("receiveMsg"). Tapping a row opens ChatActivity with
 * the group's id, notice and title, and a result code of 101 asks for the group list again.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.hjq.base.BaseActivity.OnActivityCallback;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zh.liqi.R;
import com.zh.liqi.socket.JWebSocketClientService;
import com.zh.liqi.widget.StatusLayout;

import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.chat.ChatApi;
import app.chat.GroupListResponse;
import app.chat.MessageData;
import app.config.AppConfig;
import app.ui.adapter.MessageAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public final class IMListActivity extends BaseActivity implements ActivityActions, OnRefreshLoadMoreListener {

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;

    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;

    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.tv_no_data)
    public TextView tv_no_data;

    private MessageAdapter adapter;
    private int page = 1;

    /**
     * Stays null when registration is skipped, which is why onDestroy checks it before
     * unregistering.
     */
    private IMListActivity.MessageReceiver receiver;

    /**
     * When AppConfig reports an outdated version, no receiver is registered, so no socket replies
     * reach this screen and the list stays empty.
     */
    private void registerMessageReceiver() {
        if (AppConfig.getInstance().isVersionOutdated()) {
            return;
        }
        receiver = new IMListActivity.MessageReceiver();

        IntentFilter filter = new IntentFilter("com.zh.liqi.content");
        // Android 13 added the export flag, and RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Every broadcast ends the status layout's loading state, even one whose action is
            // neither of the two handled below.
            showComplete();
            String message = intent.getStringExtra("message");
            try {
                JSONObject jsonObject = null;
                // A message that is not JSON, or that has no "action" key, throws JSONException,
                // which is only printed below and leaves the list unchanged.
                jsonObject = new JSONObject(message);
                if (jsonObject.getString("action").equals("groupList")) {
                    GroupListResponse groupListResponse = new Gson().fromJson(message, GroupListResponse.class);
                    // An empty group list clears earlier adapter rows and shows the
                    // no-data hint.
                    if (groupListResponse.list.size() > 0){
                        adapter.setData(groupListResponse.list);
                        tv_no_data.setVisibility(View.GONE);
                    }else{
                        adapter.clearData();
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                } else if (jsonObject.getString("action").equals("receiveMsg")) {
                    //群聊信息
                    MessageData chatMsgModel = new Gson().fromJson(message, MessageData.class);
                    // A linear scan by group id; the incoming numeric type is stored as a string
                    // in lastMsg, and a message for a group that is not in the list changes
                    // nothing.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.getItem(i).id.equals(chatMsgModel.imgroup_id)) {
                            adapter.getItem(i).lastMsg.content = chatMsgModel.content;
                            adapter.getItem(i).lastMsg.nickname = chatMsgModel.nickname;
                            adapter.getItem(i).lastMsg.createtime = chatMsgModel.time;
                            adapter.getItem(i).lastMsg.type = String.valueOf(chatMsgModel.type);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestGroupList() {
        // The request is sent once, 100 ms later, and only if the socket is open at that moment;
        // otherwise it is dropped with no retry.
        postDelayed(() -> {
            if (JWebSocketClientService.getInstance() != null && JWebSocketClientService.getInstance().isOpen()) {
                JWebSocketClientService.getInstance().sendMessage(ChatApi.buildGroupListJson());
            }
        }, 100);
    }

    /**
     * Refresh only ends the pull animation, because the data comes from socket broadcasts, not
     * from this gesture.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_im_list;
    }

    @Override
    public void initView() {
        initTitleBar();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter = new MessageAdapter(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                startActivityForResult(new Intent(getContext(), ChatActivity.class)
                                .putExtra("id", adapter.getItem(position).id)
                                .putExtra("notice", adapter.getItem(position).notice)
                                .putExtra("name", adapter.getItem(position).title)
                        , new OnActivityCallback() {
                            @Override
                            public void onActivityResult(int resultCode, @Nullable Intent data) {
                                // The group list is requested again at once on a 101 result, with
                                // no delay, so the previews reflect what happened in the chat.
                                if (resultCode == 101) {
                                    //刷新页面
                                    if (JWebSocketClientService.getInstance() != null && JWebSocketClientService.getInstance().isOpen()) {
                                        JWebSocketClientService.getInstance().sendMessage(ChatApi.buildGroupListJson());
                                    }
                                }
                            }
                        });
            }
        });
        rv_list.setAdapter(adapter);

        // Registered after the adapter is created, because onReceive writes to the adapter.
        registerMessageReceiver();
    }

    @Override
    public void initData() {
        requestGroupList();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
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
        }
    }
}
