/*
 * Drives the logged-in password flows against the test server. One test reaches the reset screen
 * through the settings row's phone and SMS-code dialog. The other reaches it through the prompt
 * the Me tab shows when the user's stored password is empty. Both end in setPassword, which
 * submits the new password twice and checks that it reached both the server's user record and
 * AppConfig. verifyFromSettings is static so other job tests can reuse the dialog pass; it reads
 * the SMS code back from the server's store, so the countdown click must come first.
 */
package com.zh.liqi.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.PasswordResetActivity;
import com.zh.liqi.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import stubserver.StubServer;
import app.ui.fragment.MeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J09: set or change the password while logged in. */
public class J09PasswordChangeTest extends AppTest {

    @Test
    public void changePasswordAfterSmsVerification() {
        loginAs("1");
        Intent next = verifyFromSettings(server, R.id.sb_setting_password);
        assertEquals(PasswordResetActivity.class.getName(), next.getComponent().getClassName());
        setPassword(next, "newpw1");
    }

    /** Taps the settings row, passes its phone + SMS-code dialog and returns the screen it starts. */
    static Intent verifyFromSettings(StubServer server, int row) {
        SettingActivity setting = start(SettingActivity.class);
        click(setting, row);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_phone)).setText("13800000001");
        d.findViewById(R.id.cv_countdown).performClick();
        // The code exists in the store only after the countdown click's request has been handled,
        // so polling here is what lets the next line read a non-null code.
        waitUntil(() -> server.store().smsCode("13800000001") != null);
        ((EditText) d.findViewById(R.id.et_code)).setText(server.store().smsCode("13800000001"));
        d.findViewById(R.id.tv_confirm).performClick();
        // The dialog closes only once the code is accepted; waiting for that lets nextStarted
        // return the screen the confirm started rather than null.
        waitUntil(() -> !d.isShowing());
        return nextStarted(setting);
    }

    @Test
    public void meTabPromptsToSetMissingPassword() {
        loginAs("1");
        // An empty password on the server's user record is what makes the Me tab show the
        // set-password prompt.
        server.store().user("1").addProperty("password", "");
        AppConfig.getInstance().setIsNewUser(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("index", MeFragment.class);
        HomeActivity home = start(HomeActivity.class, intent);
        // Advances the main looper two seconds so the prompt, which follows asynchronous work
        // after the tab opens, is showing before the latest dialog is read.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("您还没有设置密码"));
        d.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = nextStarted(home);
        assertEquals("13800000001", next.getStringExtra("phone"));
        setPassword(next, "first1");
    }

    private void setPassword(Intent resetIntent, String password) {
        PasswordResetActivity reset = start(PasswordResetActivity.class, resetIntent);
        ((EditText) reset.findViewById(R.id.et_password_reset_password1)).setText(password);
        ((EditText) reset.findViewById(R.id.et_password_reset_password2)).setText(password);
        click(reset, R.id.btn_password_reset_commit);
        // The dialog appearing marks the commit's reply as handled, so the store and AppConfig
        // checks below see the new password.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(password, server.store().user("1").get("password").getAsString());
        assertTrue(AppConfig.getInstance().hasPassword());
    }
}
