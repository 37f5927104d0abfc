/*
 * Sets user 1's score to 350 in the stub server, logs in and opens the Me tab. The test waits
 * until AppConfig holds the score from the profile reply. It then follows the points row and
 * checks that WdjfActivity, started from that intent, shows the same score. meTab selects the
 * fifth bottom-navigation item and takes the fifth pager fragment's view.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hjq.base.FragmentPagerAdapter;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.WdjfActivity;

import org.junit.Test;

import app.config.AppConfig;

import static org.junit.Assert.assertEquals;

/** J52: my points show the score the profile request stored. */
public class J52PointsTest extends AppTest {

    @Test
    public void pointsShowTheServerScore() {
        // The score is stored as a string, the form in which AppConfig.getScore is compared below.
        server.store().user("1").addProperty("score", "350");
        loginAs("1");
        HomeActivity home = start(HomeActivity.class);
        View me = meTab(home);
        waitUntil(() -> "350".equals(AppConfig.getInstance().getScore()));
        me.findViewById(R.id.ll_wdjf).performClick();
        Intent points = nextStarted(home);
        assertEquals(WdjfActivity.class.getName(), points.getComponent().getClassName());
        WdjfActivity screen = start(WdjfActivity.class, points);
        // The points screen shows the stored score without fetching it again, since it is read
        // right after start.
        assertEquals("350", ((TextView) screen.findViewById(R.id.tv_score)).getText().toString());
    }

    private static View meTab(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.menu_5);
        settle();
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        return ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(4).getView();
    }
}
