/*
 * Robolectric tests of group chat against the stub chat server. connect logs in and creates
 * JWebSocketClientService, then waits until its socket is open; the screens then talk to that
 * server. The tests check both the screens' adapters and the records the stub server stores. The
 * service controller is kept in a field so stopService can destroy it after every test, failed
 * ones included. waitFor advances the main looper while polling, item reads typed rows from
 * BaseAdapter2, and layout gives a list a tall fixed size so that far rows get view holders.
 */
package com.zh.liqi.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.socket.JWebSocketClientService;
import com.zh.liqi.ui.activity.ChatActivity;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.IMListActivity;
import com.zh.liqi.ui.activity.IMgroupCyActivity;
import com.zh.liqi.ui.activity.IMgroupInfoActivity;
import com.zlylib.fileselectorlib.bean.EssFile;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.base.BaseAdapter2;
import app.chat.ChatApi;
import app.chat.GroupListResponse;
import app.chat.GroupUsersResponse;
import app.chat.MessageData;
import app.config.AppConfig;
import app.ui.fragment.MeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J51: group chat over the WebSocket service against the chat stand-in. */
public class J51ChatTest extends AppTest {

    /**
     * Null in tests that never call connect; stopService then does nothing.
     */
    private ServiceController<JWebSocketClientService> service;

    @After
    public void stopService() {
        if (service != null) service.destroy();
    }

    @Test
    public void meTabToGroupHistoryOlderPageSendAndCopy() {
        // Twenty older messages from user 3 in group 1, with rising times. The chat's first page
        // holds 15 rows ending with the newest seeded message. Pulling to refresh brings the count
        // to 23, opening with 旧消息0, the oldest message added here.
        for (int i = 0; i < 20; i++) {
            server.store().chatMessages().add(message("90" + i, "3", "旧消息" + i, 1725000000L + i));
        }
        connect("1");
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric only connects bindService when a binder is registered for the component.
        // This hands HomeActivity the binder of the service created in connect.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, JWebSocketClientService.class), service.get().onBind(null));
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("index", MeFragment.class));
        // HomeActivity must also request the service start. Only the request is checked, because
        // the running instance is the one connect created.
        assertEquals(JWebSocketClientService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The stub server must see user 1 online before any group request is made.
        waitFor(() -> server.isOnline("1"));

        click(home, R.id.ll_ql);
        IMListActivity groups = start(IMListActivity.class, nextStarted(home));
        RecyclerView groupList = groups.findViewById(R.id.rv_list);
        waitFor(() -> groupList.getAdapter().getItemCount() == 2);
        // The test does not fix the list order, so it taps whichever row has id 1.
        clickItem(groupList, "1".equals(this.<GroupListResponse.GroupItem>item(groupList, 0).id) ? 0 : 1);

        Intent chatIntent = nextStarted(groups);
        assertEquals("小学教资备考一群", chatIntent.getStringExtra("name"));
        ChatActivity chat = start(ChatActivity.class, chatIntent);
        // The first page: 15 rows, with the newest seeded message last at index 14.
        waitFor(() -> chat.listView.getAdapter().getItemCount() == 15);
        assertEquals("题库页面的每日一练入口。", this.<MessageData>item(chat.listView, 14).content);
        // The pull-to-refresh loads the older page, which is prepended: the count reaches 23 and
        // index 0 becomes the oldest message.
        chat.mRefreshLayout.autoRefresh();
        waitFor(() -> chat.listView.getAdapter().getItemCount() == 23);
        assertEquals("旧消息0", this.<MessageData>item(chat.listView, 0).content);

        chat.et_content.setText("今天的题做完了");
        click(chat, R.id.btn_send);
        // The sent message is appended as row 24, marked as the user's own, and the input is
        // cleared. The stub server stores it with userid 1.
        waitFor(() -> chat.listView.getAdapter().getItemCount() == 24);
        MessageData sent = item(chat.listView, 23);
        assertEquals("今天的题做完了", sent.content);
        assertTrue(sent.isMeSend);
        assertEquals("", chat.et_content.getText().toString());
        // lastStored reads the newest record, so this must be the message just sent.
        JsonObject stored = lastStored();
        assertEquals("今天的题做完了", stored.get("content").getAsString());
        assertEquals("1", stored.get("userid").getAsString());

        // The 5000 px height gives row 23 a view holder, which a 1920 px list might not.
        layout(chat.listView);
        chat.listView.findViewHolderForAdapterPosition(23).itemView.performLongClick();
        // The long-press opens a dialog; its confirm button copies the message text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("复制成功", lastToast());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("今天的题做完了", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void imageAndFileAreUploadedAndSent() throws Exception {
        connect("1");
        ChatActivity chat = openChat("1");
        click(chat, R.id.ll_pic);
        // Before the permissions are granted, the picture button only shows a toast and starts
        // nothing.
        assertEquals("获取权限失败", lastToast());
        assertNull(nextStarted(chat));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");
        click(chat, R.id.ll_pic);
        Intent pick = nextStarted(chat);
        // Exactly one intent is started, the picker, and its result is fed back below.
        assertNull(nextStarted(chat));
        // The picked image is a four-byte file in the cache dir. The screen uploads it and sends
        // the uploaded URL as a type 2 message.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("photo.png"))));
        waitFor(() -> lastStored().get("type").getAsInt() == 2);
        // The content must be a URL on the stub server, which proves that the upload happened
        // before the send.
        assertTrue(lastStored().get("content").getAsString().startsWith(server.store().origin()));

        // The panel's entry (chat rows use the same id for their file box).
        chat.ll_bottom.findViewById(R.id.ll_file).performClick();
        ArrayList<EssFile> files = new ArrayList<>();
        files.add(new EssFile(file("notes.pdf").getPath()));
        // extra_result_selection is the key under which the selector's result carries its EssFile
        // list.
        Intent picked = new Intent().putParcelableArrayListExtra("extra_result_selection", files);
        shadowOf(chat).receiveResult(nextStarted(chat), Activity.RESULT_OK, picked);
        waitFor(() -> lastStored().get("type").getAsInt() == 3);
        // A file message (type 3) carries JSON in its content, with the picked file's name.
        assertTrue(lastStored().get("content").getAsString().contains("\"fileName\":\"notes.pdf\""));
        // The screen must also show the file message as its last row.
        waitFor(() -> this.<MessageData>item(chat.listView, chat.listView.getAdapter().getItemCount() - 1).type == 3);
    }

    @Test
    public void adminEditsNoticeAndMutesMember() {
        connect("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMgroupInfoActivity.class)
                .putExtra("id", "1").putExtra("notice", "请大家按时完成每日一练。");
        IMgroupInfoActivity info = start(IMgroupInfoActivity.class, intent);
        // One admin and two members must be loaded before the edit button's visibility is checked.
        waitFor(() -> info.rv_gly.getAdapter().getItemCount() == 1 && info.rv_qcy.getAdapter().getItemCount() == 2);
        // User 1 is an admin of group 1 in the stub data, so the edit button is shown.
        assertEquals(View.VISIBLE, info.tv_bj.getVisibility());
        // The notice is typed between two taps on tv_bj. After the second tap, the stub server's
        // first group must hold the new notice.
        click(info, R.id.tv_bj);
        info.tv_gg.setText("周五晚上直播答疑");
        click(info, R.id.tv_bj);
        waitFor(() -> "周五晚上直播答疑".equals(server.store().chatGroups().get(0).get("notice").getAsString()));

        // The first member is captured before muting, so the server record can be found by userid.
        GroupUsersResponse.GroupUser before = item(info.rv_qcy, 0);
        click(info, R.id.ll_qcy);
        // delivered passes the intent through a parcel, as a device does, so the members screen
        // reads its extras from a parcelled copy.
        IMgroupCyActivity members = start(IMgroupCyActivity.class, delivered(nextStarted(info)));
        layout(members.rv_qcy);
        members.rv_qcy.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_jy).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定禁言此用户？"));
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The mute must reach the stub server's member record for group 1.
        waitFor(() -> member("1", before.userid).get("is_taboo_switch").getAsInt() == 1);
        // The info screen, still open, must reload its members and show the mute flag on the same
        // first row.
        waitFor(() -> info.rv_qcy.getAdapter().getItemCount() == 2
                && this.<GroupUsersResponse.GroupUser>item(info.rv_qcy, 0).is_taboo_switch == 1);
    }

    @Test
    public void mutedUserIsRefused() {
        // The mute is set in the store before connect, so the user's state arrives already muted.
        member("1", "1").addProperty("is_taboo_switch", 1);
        connect("1");
        ChatActivity chat = openChat("1");
        // The screen only refuses sending once AppConfig reports the mute.
        waitFor(() -> AppConfig.getInstance().isImMeJy());
        int count = server.store().chatMessages().size();
        chat.et_content.setText("还能说话吗");
        click(chat, R.id.btn_send);
        assertEquals("您已被禁言，请联系管理员", lastToast());
        // settle lets pending work run, so a late send would show up in the store count.
        settle();
        assertEquals(count, server.store().chatMessages().size());
    }

    @Test
    public void closedSocketShowsHint() throws Exception {
        connect("1");
        ChatActivity chat = openChat("1");
        // closeBlocking shuts the service's socket and returns once it is closed, so the next send
        // sees a closed connection.
        service.get().webSocketClient.closeBlocking();
        chat.et_content.setText("在吗");
        click(chat, R.id.btn_send);
        assertEquals("连接已断开，请稍等或重启App哟", lastToast());
        // The unsent text stays in the input.
        assertEquals("在吗", chat.et_content.getText().toString());
    }

    @Test
    public void liveMessageOfAnotherGroupStaysOut() {
        connect("1");
        ChatActivity chat = openChat("1");
        int count = chat.listView.getAdapter().getItemCount();
        // A text for group 2, sent through the same service while group 1's chat is open.
        JWebSocketClientService.getInstance().sendMessage(ChatApi.buildSendTextMsgJson("2", "面试几点开始", 10));
        chat.et_content.setText("在的");
        click(chat, R.id.btn_send);
        // The user's own message is sent later over the same socket. Waiting for it gives the
        // group 2 message time to arrive first.
        waitFor(() -> "在的".equals(this.<MessageData>item(chat.listView, chat.listView.getAdapter().getItemCount() - 1).content));
        // Only the user's own message was added, so the group 2 message never reached this chat's
        // list.
        assertEquals(count + 1, chat.listView.getAdapter().getItemCount());
    }

    @Test
    public void backHandsTheGroupListItsResult() {
        ChatActivity chat = start(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("id", "1"));
        // A caller gets the result that stands when the screen finishes.
        int[] atFinish = {0};
        // The dispatcher calls the most recently added enabled callback first, so this one runs in
        // place of the screen's own. It records the result code as it stands when finish is
        // called.
        chat.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                atFinish[0] = shadowOf(chat).getResultCode();
                chat.finish();
            }
        });
        click(chat, R.id.back);
        // ChatActivity must have set result code 101 before the back press finished it.
        assertEquals(101, atFinish[0]);
    }

    @Test
    public void closedScreensStopListening() {
        // Same version code as connect, so the screens take the same start-up path without logging
        // in.
        AppConfig.getInstance().setVersionCode(122);
        Application app = RuntimeEnvironment.getApplication();
        // Each screen is created and destroyed in turn. The registered receiver count must return
        // to its starting value, so a receiver left registered fails with that screen's name.
        int before = shadowOf(app).getRegisteredReceivers().size();
        for (Class<? extends Activity> screen : List.of(ChatActivity.class, IMListActivity.class, IMgroupInfoActivity.class)) {
            Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("id", "1")).setup().destroy();
            assertEquals(screen.getSimpleName(), before, shadowOf(app).getRegisteredReceivers().size());
        }
    }

    /** Logs the user in, marks the installed version current (as the start-up screen stores it) and runs the chat service. */
    private void connect(String userId) {
        // The version code must be in place before login, as on a device where the start-up screen
        // ran first.
        AppConfig.getInstance().setVersionCode(122);
        loginAs(userId);
        // The service is only created, not bound; HomeActivity gets its binder in the test that
        // needs it.
        service = Robolectric.buildService(JWebSocketClientService.class).create();
        waitFor(() -> JWebSocketClientService.getInstance().isOpen());
    }

    /** Opens a group's chat with the extras IMListActivity passes and waits for its history. */
    private ChatActivity openChat(String groupId) {
        // Group ids start at 1 and match their position in the store, so group "1" is
        // chatGroups().get(0).
        JsonObject g = server.store().chatGroups().get(Integer.parseInt(groupId) - 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("id", groupId)
                .putExtra("notice", g.get("notice").getAsString()).putExtra("name", g.get("title").getAsString());
        ChatActivity chat = start(ChatActivity.class, intent);
        // A non-empty list means the history request has been answered.
        waitFor(() -> chat.listView.getAdapter().getItemCount() > 0);
        return chat;
    }

    /**
     * Builds a message record for group 1 in the store's format. Type 10 is the same type the
     * tests' text sends use. msgid is the id with an m prefix.
     */
    private JsonObject message(String id, String userId, String content, long time) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("msgid", "m" + id);
        m.addProperty("imgroup_id", "1");
        m.addProperty("userid", userId);
        m.addProperty("type", 10);
        m.addProperty("content", content);
        m.addProperty("createtime", time);
        return m;
    }

    /**
     * Returns the live store record, so addProperty on it changes what the stub server serves. An
     * unknown member fails the test instead of returning null.
     */
    private JsonObject member(String groupId, String userId) {
        for (JsonObject m : server.store().chatMembers()) {
            if (m.get("imgroup_id").getAsString().equals(groupId) && m.get("userid").getAsString().equals(userId)) return m;
        }
        throw new AssertionError("no member " + userId);
    }

    /**
     * Reads under the store's monitor so that the size and get see one state. An empty list throws
     * IndexOutOfBoundsException.
     */
    private JsonObject lastStored() {
        synchronized (server.store()) {
            List<JsonObject> all = server.store().chatMessages();
            return all.get(all.size() - 1);
        }
    }

    /** The intent as the started screen gets it on a device: its extras went through a parcel. */
    private static Intent delivered(Intent intent) {
        // The parcel is rewound to position 0 before reading; otherwise createFromParcel would
        // read from the end. It is recycled after the copy is made.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static File file(String name) throws Exception {
        // Four bytes are enough: the tests check only the stored type and the URL or file name.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), new byte[]{1, 2, 3, 4});
        return f;
    }

    /** Waits like waitUntil, letting the main looper's clock run on (the screens post their requests delayed). */
    private static void waitFor(BooleanSupplier condition) {
        waitUntil(() -> {
            // Each poll advances the main looper's clock by 50 ms, so delayed posts come due while
            // waiting.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T item(RecyclerView list, int position) {
        return ((BaseAdapter2<T>) list.getAdapter()).getItem(position);
    }

    /**
     * A tall, fixed size, so that rows far down the list get view holders.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }
}
