/*
 * Tests the purchased-courses tab on the home screen and the study page it opens. purchasedTab
 * switches the bottom navigation and finds the attached PurchasedFragment. row lays out a
 * RecyclerView so its items can be clicked; J37WatchLessonTest and J38HandoutTest reuse it. The
 * cases cover paging after a failure, the logged-out redirect to login, the real-name gate and the
 * empty list. Server fixtures are changed before login or start, so the first load already sees
 * them.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.LoginActivityPwd;
import com.zh.liqi.ui.activity.PlayVideoActivity;
import com.zh.liqi.ui.activity.RealNmeActivity;
import com.zh.liqi.ui.activity.XuKeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppConfig;
import app.ui.fragment.PurchasedFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J36: the purchased-courses tab and a course's study page with its three tabs. */
public class J36PurchasedTest extends AppTest {

    /** Opens the purchased tab of the home screen as user 1 and waits for its list. */
    static PurchasedFragment purchasedTab(HomeActivity a) {
        ((BottomNavigationView) a.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.menu_4);
        // Lets the fragment transaction started by the menu change finish before the fragment list
        // is searched.
        settle();
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof PurchasedFragment) return (PurchasedFragment) f;
        }
        // The tab switch never attached the fragment.
        throw new AssertionError("no purchased fragment");
    }

    /**
     * Lays the list out on a 5000 by 5000 area so that view holders exist for the first rows. A
     * position outside what gets bound yields null, and dereferencing it throws a
     * NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 5000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void paidCourseOpensStudyPageWithThreeTabs() {
        loginAs("1");
        HomeActivity home = start(HomeActivity.class);
        // Waits for the config load to turn the real-name gate off; otherwise tapping a course
        // would show the verification dialog.
        waitUntil(() -> !AppConfig.getInstance().isRealnameSwitch());
        PurchasedFragment tab = purchasedTab(home);
        waitUntil(() -> tab.rv_list.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(tab.rv_list, 0)).contains("小学教资笔试全程班"));
        // The last toast is pinned too, so any other toast raised while the tab loads fails this
        // check.
        assertEquals("encrypt copy error : no assets in encrypt", lastToast());

        // tv_xk inside the row opens renewal for order id 1, and does not open the study page.
        row(tab.rv_list, 0).findViewById(R.id.tv_xk).performClick();
        Intent renew = nextStarted(home);
        assertEquals(XuKeActivity.class.getName(), renew.getComponent().getClassName());
        assertEquals("1", renew.getStringExtra("id"));

        row(tab.rv_list, 0).performClick();
        Intent study = nextStarted(home);
        assertEquals(PlayVideoActivity.class.getName(), study.getComponent().getClassName());
        // The study page is told it was opened from the purchased list.
        assertEquals("buy", study.getStringExtra("from"));
        PlayVideoActivity play = start(PlayVideoActivity.class, study);
        waitUntil(() -> play.tv_name.getText().length() > 0);
        assertEquals("小学教资笔试全程班", play.tv_name.getText().toString());
        assertTrue(play.tv_end_time.getText().toString().startsWith("有效期: 2024-01-01 - "));
        // texts joins the tab titles with a newline after each, giving exactly three tabs.
        assertEquals("目录\n讲义\n答疑\n", texts(play.tb_tab));
        assertTrue(texts(play.view_pager).contains("教育观（综合素质班）"));
    }

    @Test
    public void loadMoreFetchesTheNextPageAgainAfterAFailure() throws Exception {
        // Ten copies of the first order with new ids and order numbers give 11 orders. That is a
        // full first page of 10 plus one more that only the second page returns.
        for (int i = 0; i < 10; i++) {
            JsonObject order = server.store().orders().get(0).deepCopy();
            order.addProperty("id", "60" + i);
            order.addProperty("order_sn", "LQ20240315000006" + i);
            server.store().orders().add(order);
        }
        loginAs("1");
        PurchasedFragment tab = purchasedTab(start(HomeActivity.class));
        waitUntil(() -> tab.rv_list.getAdapter().getItemCount() == 10);
        pullUpOfflineThenOnline(tab.mRefreshLayout, this::online);
        waitUntil(() -> tab.rv_list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void loggedOutOtherTabsOpenButPurchasedAsksForLogin() {
        HomeActivity home = start(HomeActivity.class);
        BottomNavigationView nav = home.findViewById(R.id.bv_home_navigation);
        // While logged out, these three tabs must open without starting any activity.
        for (int item : new int[]{R.id.menu_2, R.id.menu_3, R.id.menu_5}) {
            nav.setSelectedItemId(item);
            settle();
        }
        assertNull(nextStarted(home));
        purchasedTab(home);
        // The purchased tab starts the password login instead of loading.
        assertEquals(LoginActivityPwd.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void realNameGateOffersVerificationInstead() {
        // Turning realname_switch on makes a tap on a course show the verification dialog instead
        // of starting the study page.
        server.store().config().getAsJsonObject("appconfig").addProperty("realname_switch", "1");
        loginAs("1");
        HomeActivity home = start(HomeActivity.class);
        PurchasedFragment tab = purchasedTab(home);
        waitUntil(() -> tab.rv_list.getAdapter().getItemCount() == 1);
        row(tab.rv_list, 0).performClick();
        assertNull(nextStarted(home));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("依据相关政策，您需要进行实名认证"));
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(RealNmeActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void noPaidCourseShowsEmptyHint() {
        // User 3 has no orders, so the tab must show its empty hint.
        loginAs("3");
        HomeActivity home = start(HomeActivity.class);
        PurchasedFragment tab = purchasedTab(home);
        waitUntil(() -> texts(tab.mStatusLayout).contains("您还没有购买任何课程哦~"));
    }
}
