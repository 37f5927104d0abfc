/*
 * Runs the forgot-password flow end to end. The forget screen gets an SMS code from the test
 * server, submits the phone and code, and finishes after starting the reset screen with both as
 * extras. The reset screen refuses passwords that differ, then saves the new one on the server and
 * shows a success dialog. The login helper then shows the old password refused and the new one
 * accepted.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.LoginActivityPwd;
import com.zh.liqi.ui.activity.PasswordForgetActivity;
import com.zh.liqi.ui.activity.PasswordResetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J08: forgot password; afterwards the new password logs in and the old one is refused. */
public class J08ForgotPasswordTest extends AppTest {

    @Test
    public void resetPasswordWithSmsCode() {
        LoginActivityPwd login = start(LoginActivityPwd.class);
        click(login, R.id.tv_wj_pwd);
        PasswordForgetActivity forget = start(PasswordForgetActivity.class, nextStarted(login));
        ((EditText) forget.findViewById(R.id.et_password_forget_phone)).setText("13800000001");
        click(forget, R.id.cv_password_forget_countdown);
        waitUntil(() -> server.store().smsCode("13800000001") != null);
        String code = server.store().smsCode("13800000001");
        ((EditText) forget.findViewById(R.id.et_password_forget_code)).setText(code);
        click(forget, R.id.btn_password_forget_commit);
        // The forget screen finishes once the code is accepted, and only then is its next intent
        // read.
        waitUntil(forget::isFinishing);
        Intent next = nextStarted(forget);
        assertEquals("13800000001", next.getStringExtra("phone"));
        assertEquals(code, next.getStringExtra("code"));

        PasswordResetActivity reset = start(PasswordResetActivity.class, next);
        EditText p1 = reset.findViewById(R.id.et_password_reset_password1);
        EditText p2 = reset.findViewById(R.id.et_password_reset_password2);
        p1.setText("abc999");
        p2.setText("abc998");
        click(reset, R.id.btn_password_reset_commit);
        assertEquals(reset.getString(R.string.common_password_input_unlike), lastToast());
        p2.setText("abc999");
        click(reset, R.id.btn_password_reset_commit);
        // The server store shows the new password directly, and the success dialog is awaited
        // after that.
        waitUntil(() -> "abc999".equals(server.store().user("1").get("password").getAsString()));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(reset.getString(R.string.password_reset_success)));

        // The old password is tried first, so its refusal leaves the token empty for this check
        // and for the wait in the next attempt.
        assertEquals("账号或密码错误", login("123456"));
        assertEquals("", AppConfig.getInstance().getToken());
        login("abc999");
        assertEquals("1", server.store().userIdForToken(AppConfig.getInstance().getToken()));
    }

    /** Logs in on the password screen and returns the last toast once the reply has arrived. */
    private String login(String password) {
        LoginActivityPwd a = start(LoginActivityPwd.class);
        ((EditText) a.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) a.findViewById(R.id.et_login_password)).setText(password);
        ((CheckBox) a.findViewById(R.id.check)).setChecked(true);
        // Toasts are reset so that the returned toast comes from this attempt and not from an
        // earlier screen.
        ShadowToast.reset();
        click(a, R.id.btn_login_commit);
        // Waits for either outcome, a token or the refusal toast, so one helper serves both calls.
        // On success, the return value is whatever toast was shown last.
        waitUntil(() -> !AppConfig.getInstance().getToken().isEmpty() || "账号或密码错误".equals(lastToast()));
        return lastToast();
    }
}
