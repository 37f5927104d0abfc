/*
 * Makes the test server's config advertise a newer version and checks the upgrade dialog on Home
 * and in Settings. newerVersion edits the server's upgrade object in place before the screen
 * starts, so the app reads the changed values. upgradeDialog finds the shown dialog by its
 * tv_update view. A forced update hides the close button and stays open after its download link is
 * followed, a deferrable one can be closed, and with no edits Settings reports the current
 * version.
 */
package com.zh.liqi.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J03: a newer version on the server offers the update dialog on Home and in Settings. */
public class J03UpdateTest extends AppTest {

    @Test
    public void homeOffersAForcedUpdateThatOpensTheCdnApk() {
        JsonObject upgrade = newerVersion("1");
        // The download link is built from the CDN address, so that address is set to the server
        // origin first. The expected URL is that origin followed by apk_url_file.
        AppConfig.getInstance().setCdnUrl(server.store().origin());
        start(HomeActivity.class);
        waitUntil(() -> upgradeDialog() != null);
        Dialog dialog = upgradeDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        // The dialog's collected text is the failure message, so a failing check shows what was
        // displayed.
        assertTrue(shown, shown.contains("1.2.3") && shown.contains("修复已知问题"));
        // With enforce_switch "1", tv_close is gone, so the dialog offers no way to dismiss it.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_close).getVisibility());
        assertTrue(AppConfig.getInstance().isNewApk());

        dialog.findViewById(R.id.tv_update).performClick();
        // The update button starts an ACTION_VIEW intent through the application, so the intent is
        // read from the application shadow.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.store().origin() + upgrade.get("apk_url_file").getAsString(), download.getDataString());
        assertTrue("a forced update stays open", dialog.isShowing());
    }

    @Test
    public void settingsRowOffersAnUpdateThatCanBePutOff() {
        newerVersion("0");
        loginAs("1");
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.sb_setting_update);
        waitUntil(() -> upgradeDialog() != null);
        Dialog dialog = upgradeDialog();
        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppConfig.getInstance().isNewApk());
    }

    @Test
    public void settingsRowSaysUpToDateAtTheSameVersion() {
        loginAs("1");
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.sb_setting_update);
        // Without newerVersion the config keeps the installed version, so the check ends in the
        // up-to-date toast, isNewApk stays false and no dialog appears.
        waitUntil(() -> "当前已是最新版本".equals(lastToast()));
        assertFalse(AppConfig.getInstance().isNewApk());
        assertNull(upgradeDialog());
    }

    /**
     * Version code 123 with name 1.2.3 counts as newer than the installed build. enforce is "1"
     * for a forced update and "0" for one that can be put off. The object is returned so a test
     * can read other fields such as apk_url_file.
     */
    private JsonObject newerVersion(String enforce) {
        JsonObject upgrade = server.store().config().getAsJsonObject("upgrade");
        upgrade.addProperty("vercode", 123);
        upgrade.addProperty("vername", "1.2.3");
        upgrade.addProperty("enforce_switch", enforce);
        return upgrade;
    }

    /**
     * Returns the first shown dialog containing tv_update, or null. This lets a test both wait for
     * the dialog and assert that it never appeared.
     */
    private static Dialog upgradeDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.tv_update) != null) {
                return d;
            }
        }
        return null;
    }
}
