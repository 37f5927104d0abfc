/*
 * Checks phone binding in two places: from settings after the phone and SMS-code dialog, and on
 * the reset screen opened with code "reg" for a user who logged in through WeChat. bind types a
 * number, requests a code, reads that code back from the server's store and commits. It then waits
 * until a dialog with the app's success text is showing. Each test then checks the user record's
 * mobile field, and after a two-second idle checks where the screen goes next.
 */
package com.zh.liqi.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.PhoneResetActivity;
import com.zh.liqi.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ui.fragment.MeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J10: bind or change the phone number (after the SMS check), also after WeChat login ("reg"). */
public class J10PhoneBindTest extends AppTest {

    @Test
    public void changePhoneFromSettings() {
        loginAs("1");
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.sb_setting_phone);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_phone)).setText("13800000001");
        d.findViewById(R.id.cv_countdown).performClick();
        waitUntil(() -> server.store().smsCode("13800000001") != null);
        ((EditText) d.findViewById(R.id.et_code)).setText("0");
        d.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> "验证码不正确".equals(lastToast()));
        assertTrue(d.isShowing());
        assertNull(nextStarted(setting));
        ((EditText) d.findViewById(R.id.et_code)).setText(server.store().smsCode("13800000001"));
        d.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> !d.isShowing());
        // The activity the accepted dialog started is the phone reset screen; starting it from
        // that intent keeps whatever extras the dialog passed.
        PhoneResetActivity reset = start(PhoneResetActivity.class, nextStarted(setting));
        bind(reset, "13900000055");
        assertEquals("13900000055", server.store().user("1").get("mobile").getAsString());
        // The reset screen finishes only some time after success, hence the two-second idle before
        // checking isFinishing.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(reset.isFinishing());
    }

    @Test
    public void bindPhoneAfterWechatLoginGoesHome() {
        loginAs("2");
        // With the "reg" code, success leads to the home screen on the Me tab instead of just
        // finishing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneResetActivity.class).putExtra("code", "reg");
        PhoneResetActivity reset = start(PhoneResetActivity.class, intent);
        bind(reset, "13900000066");
        assertEquals("13900000066", server.store().user("2").get("mobile").getAsString());
        // Right after success nothing has been started yet; HomeActivity appears only once the
        // looper has run the delayed step, so the same call later returns it.
        assertNull(nextStarted(reset));
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        Intent home = nextStarted(reset);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(MeFragment.class, home.getSerializableExtra("index"));
    }

    private void bind(PhoneResetActivity reset, String phone) {
        ((EditText) reset.findViewById(R.id.et_phone_reset_phone)).setText(phone);
        click(reset, R.id.cv_phone_reset_countdown);
        waitUntil(() -> server.store().smsCode(phone) != null);
        ((EditText) reset.findViewById(R.id.et_phone_reset_code)).setText(server.store().smsCode(phone));
        click(reset, R.id.btn_phone_reset_commit);
        // Matching the success string, not just any showing dialog, ensures the commit's reply has
        // been handled before the store's mobile field is read.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(reset.getString(R.string.phone_reset_commit_succeed)));
    }
}
