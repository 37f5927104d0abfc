/*
 * Lists one group's members and lets an admin mute or unmute them. The group id, the member list
 * and the admin flag come in as Intent extras from the group info screen. A tap by a non-admin
 * only shows a toast; for an admin, a tap opens a confirm dialog for the opposite of the row's
 * current taboo state. Confirming sends a set-taboo request over the WebSocket, posts an
 * ActionState of type 1 on EventBus so the info screen reloads, and flips the row's state locally.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import butterknife.BindView;

import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;
import com.zh.liqi.socket.JWebSocketClientService;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.chat.ChatApi;
import app.chat.GroupUsersResponse;
import app.model.ActionState;
import app.ui.adapter.TabooMemberAdapter;
import app.ui.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class IMgroupCyActivity extends BaseActivity {

    @BindView(R.id.rv_qcy)
    public WrapRecyclerView rv_qcy;

    private TabooMemberAdapter adapter;

    private String groupId;
    /**
     * Replaced in initView by the "list" extra; initData hands whatever is stored here to the
     * adapter.
     */
    private List<GroupUsersResponse.GroupUser> userList = new ArrayList<>();

    private boolean isAdmin = false;

    private void showMuteDialog(int position) {
        new ConfirmDialog.DialogBuilder(getContext())
                .setMessage("确定禁言此用户？")
                .setConfirm("确定")
                .setCancel("取消")
                .setListener(dialog -> muteUser(position, dialog))
                .show();
    }

    private void showUnmuteDialog(int position) {
        new ConfirmDialog.DialogBuilder(getContext())
                .setMessage("确定解禁此用户？")
                .setConfirm("确定")
                .setCancel("取消")
                .setListener(dialog -> unmuteUser(position, dialog))
                .show();
    }

    /**
     * is_taboo_switch 1 mutes the user and 0 unmutes them. The EventBus event is posted before the
     * send, even when the socket is closed.
     */
    private void sendTabooMessage(String userId, int is_taboo_switch) {

        ActionState actionState = new ActionState();
        actionState.setActionType(1);
        EventBus.getDefault().post(actionState);

        if (JWebSocketClientService.getInstance() != null && JWebSocketClientService.getInstance().isOpen()) {
            JWebSocketClientService.getInstance().sendMessage(ChatApi.buildSetTabooJson(groupId, userId, is_taboo_switch));
        }
    }

    /**
     * The row is updated locally right away, without waiting for a server reply.
     */
    public void muteUser(int position, BaseDialog dialog) {
        sendTabooMessage(adapter.getItem(position).userid, 1);
        adapter.getItem(position).is_taboo_switch = 1;
        adapter.notifyItemChanged(position);
    }

    public void unmuteUser(int position, BaseDialog dialog) {
        sendTabooMessage(adapter.getItem(position).userid, 0);
        adapter.getItem(position).is_taboo_switch = 0;
        adapter.notifyItemChanged(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_im_qcy;
    }

    @Override
    public void initData() {
        adapter.setData(userList);

    }

    @Override
    public void initView() {
        groupId = getIntent().getStringExtra("id");
        isAdmin = getIntent().getBooleanExtra("isYes", false);
        userList = (List<GroupUsersResponse.GroupUser>) getIntent().getSerializableExtra("list");
        adapter = new TabooMemberAdapter(this);
        adapter.setClickListener(new TabooMemberAdapter.ItemClickListener() {
            @Override
            public void onPositionClick(int position) {
                if (!isAdmin) {
                    toast("您还不是管理员");
                    return;
                }

                // is_taboo_switch 1 marks a muted member, so the tap offers the reverse action.
                if (adapter.getItem(position).is_taboo_switch == 1) {
                    // 已禁言，显示解禁对话框
                    showUnmuteDialog(position);
                } else {
                    // 未禁言，显示禁言对话框
                    showMuteDialog(position);
                }
            }
        });
        rv_qcy.setAdapter(adapter);
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
