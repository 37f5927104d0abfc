/*
 * Covers the phone-and-password login screen. A correct login stores the token and the profile
 * returned by the test server in AppConfig, then opens Home on MeFragment. Wrong input is refused
 * one check at a time. With a chat socket open, showing the login screen marks the user offline,
 * and the next login marks them online again.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.socket.JWebSocketClientService;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.LoginActivityPwd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import app.chat.ChatApi;
import app.config.AppConfig;
import app.ui.fragment.MeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J06: log in with phone number and password. */
public class J06PasswordLoginTest extends AppTest {

    @Test
    public void passwordLoginStoresSessionAndOpensMeTab() {
        LoginActivityPwd a = start(LoginActivityPwd.class);
        ((EditText) a.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) a.findViewById(R.id.et_login_password)).setText("123456");
        ((CheckBox) a.findViewById(R.id.check)).setChecked(true);
        // The consent box must be ticked first. Otherwise the click stops at the consent toast, as
        // the next test shows.
        click(a, R.id.btn_login_commit);
        // The login request is asynchronous, so the test waits for the token before reading the
        // stored profile.
        waitUntil(() -> !AppConfig.getInstance().getToken().isEmpty());

        AppConfig c = AppConfig.getInstance();
        // The stored token must map to user 1 on the server, not merely be non-empty.
        assertEquals("1", server.store().userIdForToken(c.getToken()));
        assertEquals("1", c.getUserId());
        assertEquals("学员小明", c.getUserName());
        assertEquals("13800000001", c.getPhone());
        assertEquals("120", c.getScore());
        assertEquals("/static/img/avatar1.png", c.getAvatar());
        Intent home = nextStarted(a);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(MeFragment.class, home.getSerializableExtra("index"));
    }

    @Test
    public void inputChecksInOrderAndWrongPasswordRefused() {
        LoginActivityPwd a = start(LoginActivityPwd.class);
        EditText phone = a.findViewById(R.id.et_login_phone);
        EditText password = a.findViewById(R.id.et_login_password);
        // The checks run in a fixed order: consent, then phone format, then empty password. Each
        // click stops at the first failure, so "123" only fails the phone check once the box is
        // ticked.
        phone.setText("123");
        click(a, R.id.btn_login_commit);
        assertEquals("请仔细阅读并同意隐私声明和用户协议", lastToast());
        ((CheckBox) a.findViewById(R.id.check)).setChecked(true);
        click(a, R.id.btn_login_commit);
        assertEquals(a.getString(R.string.common_phone_input_error), lastToast());
        phone.setText("13800000001");
        click(a, R.id.btn_login_commit);
        assertEquals("请输入密码", lastToast());

        password.setText("wrong");
        click(a, R.id.btn_login_commit);
        // A wrong password is refused by the server. The token stays empty and no screen is
        // started.
        waitUntil(() -> "账号或密码错误".equals(lastToast()));
        assertEquals("", AppConfig.getInstance().getToken());
        assertNull(nextStarted(a));
    }

    @Test
    public void loginScreenTellsChatOfflineThenOnline() {
        AppConfig.getInstance().setVersionCode(122);
        loginAs("1");
        // The chat service is built by hand and destroyed in finally, so its socket does not
        // outlive the test even when a wait fails.
        ServiceController<JWebSocketClientService> chat = Robolectric.buildService(JWebSocketClientService.class).create();
        try {
            waitUntil(() -> chat.get().isOpen());
            // The socket must be open before the online message is sent. The server then lists
            // user 1 as online.
            chat.get().sendMessage(ChatApi.buildOnlineJson("device-1"));
            waitUntil(() -> server.isOnline("1"));
            LoginActivityPwd a = start(LoginActivityPwd.class);
            // Starting the login screen alone takes user 1 offline. The phone field is not filled
            // here, so this step relies on the state left by loginAs.
            waitUntil(() -> !server.isOnline("1"));
            ((EditText) a.findViewById(R.id.et_login_password)).setText("123456");
            ((CheckBox) a.findViewById(R.id.check)).setChecked(true);
            click(a, R.id.btn_login_commit);
            // A successful login while the socket is still open brings user 1 back online.
            waitUntil(() -> server.isOnline("1"));
        } finally {
            chat.destroy();
        }
    }
}
