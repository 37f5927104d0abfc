/*
 * Exercises the home tab: its category label, banner pages, notice marquee and the recommended
 * course list, which pages in tens through a pull-to-refresh layout. Tests seed extra courses by
 * copying course "1" in the server store, start HomeActivity, and poll the views because data
 * arrives asynchronously. chooseCategory must run before the activity starts, since the page shows
 * the category stored in AppConfig. The last test checks that destroying the home screen unbinds
 * exactly one service connection.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.CourseDetailActivity;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.NoteDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.model.Notice;
import app.ui.fragment.HomeFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J13: the home page's banners, notice marquee and paged recommended courses. */
public class J13HomeTest extends AppTest {

    /**
     * Searches the attached fragments by type, failing the test with an AssertionError when no
     * HomeFragment is attached.
     */
    static HomeFragment home(HomeActivity a) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no home fragment");
    }

    /**
     * Stores the same id as both the category and the final category, so screens reading either
     * value see one choice.
     */
    static void chooseCategory(String id, String name) {
        AppConfig.getInstance().setCategoryId(id);
        AppConfig.getInstance().setCategoryName(name);
        AppConfig.getInstance().setCategoryFinalId(id);
    }

    @Test
    public void homeShowsBannersNoticesAndPagedCourses() {
        chooseCategory("1", "教师资格");
        // Ten copies with ids 900 to 909 fill the first page of 10; the other three matching
        // courses in the store make load-more reach 13.
        for (int i = 0; i < 10; i++) {
            JsonObject c = server.store().course("1").deepCopy();
            c.addProperty("id", "90" + i);
            c.addProperty("title", "加开班" + i);
            server.store().courses().add(c);
        }
        HomeActivity a = start(HomeActivity.class);
        View v = home(a).getView();
        RecyclerView list = v.findViewById(R.id.rv_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("教师资格", ((TextView) v.findViewById(R.id.tv_category)).getText().toString());
        ViewPager pages = (ViewPager) ((Banner) v.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first child is its ViewPager, whose adapter appears only once the banner
        // data has arrived; two pages are expected.
        waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        TextView marquee = v.findViewById(R.id.marqueeTv);
        waitUntil(() -> marquee.getText().toString().equals("2024年下半年教师资格考试报名通知"));

        SmartRefreshLayout refresh = v.findViewById(R.id.rl_refresh);
        // Load-more asks for page two; idling two seconds lets the layout's animation and the
        // request run before polling for 13 rows.
        refresh.autoLoadMore();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        // The layout takes a refresh only once its load-more has finished animating.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        refresh.autoRefresh();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Refresh reloads page one and replaces the rows, so the count falls from 13 back to 10.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);

        String shown = marquee.getText().toString();
        marquee.performClick();
        Intent notice = nextStarted(a);
        assertEquals(NoteDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(shown, ((Notice) notice.getSerializableExtra("bean")).title);

        // The list has no laid-out window here, so it is measured and laid out by hand to create a
        // view holder for position 0, whose course is "1".
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted(a);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
    }

    @Test
    public void loadMoreFetchesTheNextPageAgainAfterAFailure() throws Exception {
        chooseCategory("1", "教师资格");
        for (int i = 0; i < 10; i++) {
            JsonObject c = server.store().course("1").deepCopy();
            c.addProperty("id", "90" + i);
            server.store().courses().add(c);
        }
        View v = home(start(HomeActivity.class)).getView();
        RecyclerView list = v.findViewById(R.id.rv_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // A failed load-more followed by a successful one must still end at 13 rows, so page two
        // is fetched again rather than skipped.
        pullUpOfflineThenOnline((SmartRefreshLayout) v.findViewById(R.id.rl_refresh), this::online);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void closedHomeUnbindsTheChatService() {
        AppConfig.getInstance().setVersionCode(122);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        home.destroy();
        // Exactly one unbound connection after destroy means the connection bound while the screen
        // was set up was released once.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
