/*
 * Robolectric tests of the settings and about screens. The settings test seeds a 4096-byte cache
 * file, clears the cache and toggles the switch through its row. It checks that the phone and
 * password rows open a code dialog and that the ads and about rows start their screens. Finally it
 * logs out through a confirm dialog: the login screen must start, the local token must be emptied,
 * and the stub server must stop mapping the old token to a user.
 */
package com.zh.liqi.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.SwitchButton;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.AboutActivity;
import com.zh.liqi.ui.activity.AdsActivity;
import com.zh.liqi.ui.activity.LoginActivityPwd;
import com.zh.liqi.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J55: the settings rows and the about screen. */
public class J55SettingsTest extends AppTest {

    @Test
    public void settingsRowsReachTheirScreensAndLogoutEndsTheSession() throws IOException {
        loginAs("1");
        // 4096 bytes is 4096 / 1024 = 4.0 KB, which the cache row must show when the screen
        // starts.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.bin").toPath(), new byte[4096]);
        SettingActivity settings = start(SettingActivity.class);
        // Child 1 of the SettingBar is the right-hand text view that shows the size.
        TextView cache = (TextView) ((SettingBar) settings.findViewById(R.id.sb_setting_cache)).getChildAt(1);
        assertEquals("4.0 KB", cache.getText().toString());
        click(settings, R.id.sb_setting_cache);
        // The cache is cleared asynchronously; the row ends at "0 B".
        waitUntil(() -> "0 B".equals(cache.getText().toString()));

        SwitchButton auto = settings.findViewById(R.id.sb_setting_switch);
        boolean was = auto.isChecked();
        // Tapping the row, not the switch itself, must flip the switch.
        click(settings, R.id.sb_setting_auto);
        assertEquals(!was, auto.isChecked());

        // Child 0 is the row's left-hand label.
        assertEquals("更换手机号", ((TextView) ((SettingBar) settings.findViewById(R.id.sb_setting_phone)).getChildAt(0)).getText().toString());
        for (int row : new int[]{R.id.sb_setting_phone, R.id.sb_setting_password}) {
            click(settings, row);
            Dialog verify = ShadowDialog.getLatestDialog();
            assertNotNull(verify.findViewById(R.id.et_code));
            // Dismissing the dialog makes getLatestDialog on the next pass return the password
            // row's own dialog.
            verify.dismiss();
        }
        click(settings, R.id.sb_ads);
        Intent ads = nextStarted(settings);
        assertEquals(AdsActivity.class.getName(), ads.getComponent().getClassName());
        // The ads screen is told it was opened from the settings screen.
        assertEquals("setting", ads.getStringExtra("from"));
        click(settings, R.id.sb_setting_about);
        assertEquals(AboutActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

        // The token is read before logout so the server-side mapping can be checked afterwards.
        String token = AppConfig.getInstance().getToken();
        click(settings, R.id.sb_setting_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The login screen starts only after the logout request returns, so the test polls for it.
        waitUntil(() -> nextStartedIs(settings, LoginActivityPwd.class));
        assertTrue(AppConfig.getInstance().getToken().isEmpty());
        assertNull(server.store().userIdForToken(token));
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = start(AboutActivity.class);
        // The label has two spaces before the version.
        assertEquals("Version  1.2.2", ((TextView) about.findViewById(R.id.tv_ver)).getText().toString());
    }

    private static boolean nextStartedIs(SettingActivity settings, Class<?> cls) {
        // nextStarted returns null until something starts, so the null check keeps the poll from
        // throwing.
        Intent next = nextStarted(settings);
        return next != null && cls.getName().equals(next.getComponent().getClassName());
    }
}
