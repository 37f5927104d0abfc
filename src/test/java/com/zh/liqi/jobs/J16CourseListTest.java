/*
 * Covers the course tab. courseTab stores a final category in AppConfig, starts HomeActivity,
 * selects the second bottom-navigation item and returns the CourseListFragment's view. addCourse
 * copies course "2" under a new id and category into the server store, so each test controls what
 * the category holds. Tests then poll the list for paged counts, the load-more retry after a
 * failure, and the empty view's retry.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.CourseDetailActivity;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.widget.StatusLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.ui.fragment.CourseListFragment;

import static org.junit.Assert.assertEquals;

/** J16: the course list of the chosen category, paged, with the empty view's retry. */
public class J16CourseListTest extends AppTest {

    /**
     * Starting the activity triggers the first fetch, so courses meant for the first page must be
     * added before this call; the empty test adds its course afterwards on purpose.
     */
    private View courseTab(String finalId, String finalName) {
        AppConfig.getInstance().setCategoryFinalId(finalId);
        AppConfig.getInstance().setCategoryFinalName(finalName);
        HomeActivity a = start(HomeActivity.class);
        ((BottomNavigationView) a.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.menu_2);
        // Idling lets the tab switch's fragment transaction run so the loop below finds the
        // fragment.
        ShadowLooper.idleMainLooper();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseListFragment) return f.getView();
        }
        throw new AssertionError("no course list");
    }

    private void addCourse(String id, String category) {
        JsonObject c = server.store().course("2").deepCopy();
        c.addProperty("id", id);
        c.addProperty("category_id", category);
        server.store().courses().add(c);
    }

    @Test
    public void listsCategoryCoursesPaged() {
        // Ten copies fill the first page of 10; the two other category-11 courses in the store
        // come on page two, making 12.
        for (int i = 0; i < 10; i++) addCourse("80" + i, "11");
        View v = courseTab("11", "小学教师资格");
        RecyclerView list = v.findViewById(R.id.rv_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("小学教师资格", ((TextView) v.findViewById(R.id.tv_category)).getText().toString());
        ((SmartRefreshLayout) v.findViewById(R.id.rl_refresh)).autoLoadMore();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);

        // In the server's order, row 1 is course "2" itself, so its detail intent carries id "2".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The fragment's view context is the HomeActivity, which records the started intent.
        Intent detail = nextStarted((android.app.Activity) v.getContext());
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
    }

    @Test
    public void loadMoreFetchesTheNextPageAgainAfterAFailure() throws Exception {
        for (int i = 0; i < 10; i++) addCourse("80" + i, "11");
        View v = courseTab("11", "小学教师资格");
        RecyclerView list = v.findViewById(R.id.rv_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        pullUpOfflineThenOnline((SmartRefreshLayout) v.findViewById(R.id.rl_refresh), this::online);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void emptyFirstPageOffersRetry() {
        // Category 999 has no courses, so the first page is empty and the status layout shows its
        // no-data hint.
        View v = courseTab("999", "空分类");
        StatusLayout status = v.findViewById(R.id.hl_hint);
        waitUntil(() -> status.isShow() && texts(status).contains("暂无数据"));
        addCourse("700", "999");
        // The retry target is the status layout's last child; the course added just before makes
        // the reload return exactly one row and hide the hint.
        status.getChildAt(status.getChildCount() - 1).performClick();
        RecyclerView list = v.findViewById(R.id.rv_list);
        waitUntil(() -> !status.isShow() && list.getAdapter().getItemCount() == 1);
    }
}
