/*
 * Covers three download entries reached from HomeActivity. The purchased tab's ll_hckc row starts
 * the Aliyun download list. The Me tab's ll_wdxz opens WdxzActivity, which shows the one download
 * fetched from the stub; clicking its tv_text starts nothing. CacheCourseActivity shows the
 * no-data status. Paging of my downloads is delegated to J49ParcelTest.checkPaging.
 */
package com.zh.liqi.jobs;

import android.content.Intent;

import com.aliyun.vodplayerview.activity.AliyunPlayerDownloadListActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.CacheCourseActivity;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.WdxzActivity;

import org.junit.Test;

import app.ui.fragment.PurchasedFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J43: the cached-videos list, my downloads and the cached-courses placeholder. */
public class J43DownloadsTest extends AppTest {

    @Test
    public void cachedRowStartsTheVideoListAndDownloadsShowWhatTheyFetch() {
        loginAs("1");
        HomeActivity home = start(HomeActivity.class);
        PurchasedFragment tab = J36PurchasedTest.purchasedTab(home);
        tab.getView().findViewById(R.id.ll_hckc).performClick();
        Intent cached = nextStarted(home);
        assertEquals(AliyunPlayerDownloadListActivity.class.getName(), cached.getComponent().getClassName());

        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.menu_5);
        // Settling after switching to menu_5 lets the Me tab's views exist before ll_wdxz is
        // clicked.
        settle();
        click(home, R.id.ll_wdxz);
        Intent mine = nextStarted(home);
        assertEquals(WdxzActivity.class.getName(), mine.getComponent().getClassName());
        WdxzActivity downloads = start(WdxzActivity.class, mine);
        waitUntil(() -> downloads.rv_list.getAdapter().getItemCount() == 1);
        assertTrue(texts(downloads.rv_list).contains("小学教资笔试教材"));
        J36PurchasedTest.row(downloads.rv_list, 0).findViewById(R.id.tv_text).performClick();
        // Clicking the download's text starts no further activity.
        assertEquals(null, nextStarted(downloads));

        CacheCourseActivity courses = start(CacheCourseActivity.class);
        // The cached-courses screen always lands on the shared no-data status string.
        waitUntil(() -> texts(courses.mStatusLayout).contains(courses.getString(R.string.status_layout_no_data)));
    }

    @Test
    public void downloadsLoadMoreFetchesTheNextPageAgainAfterAFailure() throws Exception {
        loginAs("1");
        // The shared check receives the server, the online switch and the screen class, and does
        // the offline-then-online pull-up itself.
        J49ParcelTest.checkPaging(server, this::online, WdxzActivity.class);
    }
}
