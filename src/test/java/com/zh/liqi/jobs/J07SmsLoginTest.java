/*
 * Follows the SMS-code login reached from the password screen's link. Sending the code makes the
 * test server record it for the phone, and the test reads that code back and submits it. For a
 * phone with no account the server creates one. That account's id, phone and generated name end up
 * in AppConfig before Home opens on MeFragment.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.LoginActivity;
import com.zh.liqi.ui.activity.LoginActivityPwd;

import org.junit.Test;

import app.config.AppConfig;
import app.ui.fragment.MeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** J07: log in with an SMS code; an unknown phone gets an account. */
public class J07SmsLoginTest extends AppTest {

    @Test
    public void codeLoginCreatesAccountForUnknownPhone() {
        LoginActivityPwd pwd = start(LoginActivityPwd.class);
        click(pwd, R.id.tv_login_yzm);
        // The code-login screen is started from the intent the link produced on the password
        // screen.
        LoginActivity a = start(LoginActivity.class, nextStarted(pwd));
        ((EditText) a.findViewById(R.id.et_login_phone)).setText("13900000009");
        click(a, R.id.cv_register_countdown);
        // The code is read from the server store, so both the stored code and the sent toast are
        // awaited before the code is entered.
        waitUntil(() -> server.store().smsCode("13900000009") != null);
        waitUntil(() -> "验证码已发送".equals(lastToast()));

        ((EditText) a.findViewById(R.id.et_register_code)).setText(server.store().smsCode("13900000009"));
        ((CheckBox) a.findViewById(R.id.check)).setChecked(true);
        click(a, R.id.btn_login_commit);
        waitUntil(() -> !AppConfig.getInstance().getToken().isEmpty());

        JsonObject user = server.store().userByMobile("13900000009");
        assertNotNull(user);
        AppConfig c = AppConfig.getInstance();
        assertEquals(user.get("id").getAsString(), server.store().userIdForToken(c.getToken()));
        assertEquals(user.get("id").getAsString(), c.getUserId());
        assertEquals("13900000009", c.getPhone());
        // The generated name is "用户" followed by the phone's last four digits, 0009 here. The new
        // account starts without a password.
        assertEquals("用户0009", c.getUserName());
        assertFalse("no password yet", c.hasPassword());
        Intent home = nextStarted(a);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(MeFragment.class, home.getSerializableExtra("index"));
    }
}
