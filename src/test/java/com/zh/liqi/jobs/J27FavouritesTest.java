/*
 * Stars and unstars questions from three screens and checks the stub server's favourites store.
 * Starring happens from the answering page and from the analysis page; unstarring happens from the
 * single-question screen reached through the favourites list. Further tests seed favourites
 * straight into the store: one to check the list's paging after a failed load-more, one to check
 * that a refreshed row drops a title the new question lacks.
 */
package com.zh.liqi.jobs;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonArray;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusDetailActivity;
import com.zh.liqi.ui.activity.QusDetailJieXiActivity;
import com.zh.liqi.ui.activity.QusScListActivity;
import com.zh.liqi.ui.activity.QusSingleActivity;
import com.zh.liqi.widget.StatusLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.model.Question;
import app.ui.adapter.CollectionAdapter;
import app.ui.adapter.QuestionPageAdapter;

import static com.zh.liqi.jobs.J23ChapterPracticeTest.answering;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J27: starring questions on the answering, analysis and single-question screens; the favourites list. */
public class J27FavouritesTest extends AppTest {

    /**
     * Polled through waitUntil, because starring and unstarring reach the store asynchronously.
     */
    private int favourites() {
        return server.store().favourites().size();
    }

    /** A favourite of user 1 stored at the given time. */
    private void star(String question, int time) {
        // The id is "9" plus the question id, so it stays unique per question. The time goes into
        // createtime, so seeded entries differ in age.
        server.store().favourites().add(stubserver.Json.o("id", "9" + question, "user_id", "1", "questions_id", question,
                "category_id", "11", "createtime", String.valueOf(time)));
    }

    @Test
    public void starredQuestionsAreListedAndCanBeUnstarred() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        QusDetailActivity a = answering(J26CardReportTest.section("101", "1", "第一节 教育观"), 5);
        // The star on the answering screen acts on the current page, the first question, 1001.
        click(a, R.id.ll_sc);
        waitUntil(() -> favourites() == 1);
        assertEquals("收藏成功", lastToast());
        assertEquals("1001", server.store().favourites().get(0).get("questions_id").getAsString());

        List<Question> questions = ((QuestionPageAdapter) ((ViewPager2) a.findViewById(R.id.view_pager)).getAdapter()).getData();
        // The analysis screen is given the answering screen's own question list and opened at
        // index 1, the page holding 1005.
        QusDetailJieXiActivity analysis = start(QusDetailJieXiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QusDetailJieXiActivity.class).putExtra("list", (Serializable) questions)
                        .putExtra("index", 1).putExtra("type", 1).putExtra("from", "all").putExtra("name", "第一节 教育观"));
        click(analysis, R.id.iv_collection);
        waitUntil(() -> favourites() == 2);
        assertEquals("1005", server.store().favourites().get(1).get("questions_id").getAsString());
        // Starring from the analysis page must not leave the status hint layout showing.
        assertFalse(((StatusLayout) analysis.findViewById(R.id.hl_hint)).isShow());

        QusScListActivity list = start(QusScListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, 0).findViewById(R.id.tv_jx).performClick();
        Intent next = nextStarted(list);
        assertEquals("collection", next.getStringExtra("from"));
        String starred = ((Question) next.getSerializableExtra("bean")).id;
        QusSingleActivity single = start(QusSingleActivity.class, next);
        click(single, R.id.iv_collection);
        waitUntil(() -> favourites() == 1);
        assertEquals("已取消收藏", lastToast());
        // Unstarring removes the question the first row held. Which of the two is listed first is
        // not fixed here, so the remaining favourite must be the other one.
        assertEquals("1001".equals(starred) ? "1005" : "1001", server.store().favourites().get(0).get("questions_id").getAsString());
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        // Fifteen favourites, createtime 1 to 15, fill a first page of 10 and leave 5 for
        // load-more.
        for (int i = 1; i <= 15; i++) star(String.valueOf(1000 + i), i);
        QusScListActivity list = start(QusScListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        // A load-more that fails while offline must be requested again once online, until the list
        // reaches all 15.
        pullUpOfflineThenOnline(list, this::online);
        waitUntil(() -> rows.getAdapter().getItemCount() == 15);
    }

    @Test
    public void aRowShownAgainForAQuestionWithoutTitleShowsNoTitle() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        star("1001", 1);
        QusScListActivity list = start(QusScListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(rows, 0)).contains("关于教师职业理念"));

        server.store().favourites().clear();
        // Question 1003 gets an empty title array, so its row has no title text to show.
        server.store().question("1003").add("title", new JsonArray());
        star("1003", 2);
        ((SmartRefreshLayout) list.findViewById(R.id.rl_refresh)).autoRefresh();
        // Two idle seconds let the pull-to-refresh run and the list reload.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitUntil(() -> "1003".equals(((CollectionAdapter) rows.getAdapter()).getItem(0).questions_id));
        // The row reused for 1003 must not keep the title text shown for 1001 before the refresh.
        assertFalse(texts(row(rows, 0)).contains("关于教师职业理念"));
    }
}
