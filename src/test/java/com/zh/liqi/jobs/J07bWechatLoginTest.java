/*
 * Drives the third-party login button through SocialClient's test hook. With no login data set,
 * the button gives a cancel toast and starts nothing. Once data is set, the server logs in user 2,
 * which has no phone, and the app goes on to PhoneResetActivity with code "reg".
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.widget.CheckBox;

import com.client.social.SocialClient;
import com.client.social.SocialLogin;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.LoginActivityPwd;
import com.zh.liqi.ui.activity.PhoneResetActivity;

import org.junit.Test;

import app.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J07b: WeChat login through the sign-in stand-in; an account without a phone goes on to bind one. */
public class J07bWechatLoginTest extends AppTest {

    @Test
    public void wechatLoginWithoutPhoneGoesToBindPhone() {
        AppConfig.getInstance().setShowXy(false);
        LoginActivityPwd a = start(LoginActivityPwd.class);
        ((CheckBox) a.findViewById(R.id.check)).setChecked(true);
        click(a, R.id.iv_login_wechat);
        assertEquals("取消第三方登录", lastToast());
        assertNull(nextStarted(a));

        // The fourth field of the login data is "2", and user 2 on the server is the account the
        // token maps to below.
        SocialClient.setTestLoginData(new SocialLogin.LoginData("wx-openid-0002", "wx-unionid-0002", "微信用户", "2", ""));
        click(a, R.id.iv_login_wechat);
        waitUntil(() -> !AppConfig.getInstance().getToken().isEmpty());

        assertEquals("2", server.store().userIdForToken(AppConfig.getInstance().getToken()));
        assertEquals("2", AppConfig.getInstance().getUserId());
        Intent next = nextStarted(a);
        assertEquals(PhoneResetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("reg", next.getStringExtra("code"));
    }
}
