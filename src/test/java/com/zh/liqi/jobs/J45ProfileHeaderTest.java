/*
 * Tests the Me tab's header. When logged in, it shows the server's nickname and masked phone, and
 * the profile also fills AppConfig's score and avatar path. When logged out, tv_login reads as the
 * login label and starts LoginActivityPwd. meTab selects menu_5, settles, and returns the view of
 * the pager's fifth fragment.
 */
package com.zh.liqi.jobs;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hjq.base.FragmentPagerAdapter;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.LoginActivityPwd;

import org.junit.Test;

import app.config.AppConfig;

import static org.junit.Assert.assertEquals;

/** J45: the Me tab's header shows the profile when logged in and a login entry when not. */
public class J45ProfileHeaderTest extends AppTest {

    @Test
    public void loggedInHeaderShowsTheServerProfile() {
        loginAs("1");
        // The nickname is changed in the store after login, so the expected name can only come
        // from the server profile.
        server.store().user("1").addProperty("nickname", "小明老师");
        HomeActivity home = start(HomeActivity.class);
        View me = meTab(home);
        TextView name = me.findViewById(R.id.tv_login);
        waitUntil(() -> "小明老师".equals(name.getText().toString()));
        // The phone appears with its middle digits masked.
        assertEquals("138****0001", ((TextView) me.findViewById(R.id.tv_phnoe)).getText().toString());
        // Loading the profile also writes the score and the relative avatar path into AppConfig.
        assertEquals("120", AppConfig.getInstance().getScore());
        assertEquals("/static/img/avatar1.png", AppConfig.getInstance().getAvatar());
    }

    @Test
    public void loggedOutHeaderOffersLogin() {
        HomeActivity home = start(HomeActivity.class);
        View me = meTab(home);
        assertEquals("登录", ((TextView) me.findViewById(R.id.tv_login)).getText().toString());
        me.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivityPwd.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    private static View meTab(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.menu_5);
        // Settling lets the selected tab's fragment create its view before it is read.
        settle();
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        // Index 4 is the fragment that menu_5 shows.
        return ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(4).getView();
    }
}
