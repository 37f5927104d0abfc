/*
 * Checks both ways a session ends: the settings exit row with its confirmation dialog, and a token
 * the server no longer recognises. In both cases the test waits until AppConfig's token is empty.
 * It then expects the password login screen to be started and the current screen to finish.
 */
package com.zh.liqi.jobs;

import android.app.Dialog;
import android.content.Intent;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.LoginActivityPwd;
import com.zh.liqi.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppConfig;
import app.ui.fragment.MeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J12: log out (the session ends on the stand-in and in the app); a 401 reply does the same. */
public class J12LogoutTest extends AppTest {

    @Test
    public void logoutReturnsToPasswordLogin() {
        loginAs("1");
        // Kept before logging out so the server can be asked afterwards whether this token still
        // maps to a user.
        String token = AppConfig.getInstance().getToken();
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.sb_setting_exit);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("确定退出登录？"));
        d.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> AppConfig.getInstance().getToken().isEmpty());

        // A null user for the old token shows the logout also ended the session on the server, not
        // just in the app.
        assertNull(server.store().userIdForToken(token));
        assertFalse(AppConfig.getInstance().isLoggedIn());
        assertEquals(LoginActivityPwd.class.getName(), nextStarted(setting).getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void expiredTokenLeadsToLogin() {
        loginAs("1");
        // Dropping the token on the server makes the home screen's next authorised request fail,
        // which must end the session in the app too.
        server.store().dropToken(AppConfig.getInstance().getToken());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("index", MeFragment.class);
        HomeActivity home = start(HomeActivity.class, intent);
        waitUntil(() -> AppConfig.getInstance().getToken().isEmpty());

        assertEquals(LoginActivityPwd.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
