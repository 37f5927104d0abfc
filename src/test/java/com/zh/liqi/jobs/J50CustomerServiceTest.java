/*
 * Checks two rows of the Me tab on the home screen. The hotline number is put into the stub
 * server's init config before login, and the test waits until AppConfig holds it. The hotline
 * dialog must then show that number, and its confirm button must start an ACTION_DIAL intent with
 * a tel: URI. The service row must open BrowserActivity with the customer service URL followed by
 * the current token, which the stub server must map to user 1.
 */
package com.zh.liqi.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hjq.base.FragmentPagerAdapter;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.BrowserActivity;
import com.zh.liqi.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppConfig;
import app.config.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J50: the hotline dialog dials the number from the init reply; the service page opens with the token. */
public class J50CustomerServiceTest extends AppTest {

    @Test
    public void hotlineIsDialledAndServicePageOpened() {
        server.store().config().getAsJsonObject("appconfig").addProperty("kefurexian", "400-800-1234");
        loginAs("1");
        HomeActivity home = start(HomeActivity.class);
        // The value only reaches AppConfig after the init reply is handled, so the dialog is not
        // opened before then.
        waitUntil(() -> "400-800-1234".equals(AppConfig.getInstance().getKefurexian()));
        View me = meTab(home);

        me.findViewById(R.id.ll_kfrx).performClick();
        Dialog hotline = ShadowDialog.getLatestDialog();
        assertTrue(texts(hotline.getWindow().getDecorView()).contains("400-800-1234"));
        hotline.findViewById(R.id.tv_confirm).performClick();
        Intent dial = nextStarted(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        me.findViewById(R.id.ll_zskf).performClick();
        Intent page = nextStarted(home);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        String token = AppConfig.getInstance().getToken();
        // Ties the token in the URL to the logged-in user on the server side, not just to the
        // local config.
        assertEquals("1", server.store().userIdForToken(token));
        assertEquals(AppConstants.customerServiceUrl + token, page.getStringExtra("url"));
    }

    /**
     * menu_5 and getItem(4) both address the fifth tab. settle runs before the fragment's view is
     * read, so that the view exists by then.
     */
    private static View meTab(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.menu_5);
        settle();
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        return ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(4).getView();
    }
}
