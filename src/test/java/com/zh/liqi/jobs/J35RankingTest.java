/*
 * Tests the exam ranking in two ways. In all-subject mode the user passes level 1 through
 * J33ChallengeTest's helper. The bare entry has no extras and no login, and ranks single-subject
 * passes seeded through through(). Rows are matched by the text they contain, so the order of the
 * list is checked as well as its content.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QuanKeTowActivity;
import com.zh.liqi.ui.activity.QusDetailActivity;
import com.zh.liqi.ui.activity.QusResultTopActivity;

import org.junit.Test;

import app.ui.adapter.ExamListAdapter;

import static com.zh.liqi.jobs.J23ChapterPracticeTest.answering;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.choose;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.confirm;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.fill;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J35: the exam ranking, all-subject mode from stored results and the bare entry's single-subject ranking. */
public class J35RankingTest extends AppTest {


    @Test
    public void allSubjectRankingListsTheUserWhoPassed() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        QuanKeTowActivity all = J33ChallengeTest.allSubjectsLevelOne();
        RecyclerView subjects = all.findViewById(R.id.rv_list);
        row(subjects, 0).performClick();
        QusDetailActivity a = answering(nextStarted(all), 5);
        choose(a, 0, 0);
        choose(a, 1, 0);
        choose(a, 2, 0, 2);
        choose(a, 3, 0);
        fill(a, 4, "教师职业道德");
        a.findViewById(R.id.ll_next).performClick();
        confirm();
        waitUntil(a::isFinishing);
        // The second subject opening is the sign that the pass was stored and the list refreshed.
        waitUntil(() -> "1".equals(((ExamListAdapter) subjects.getAdapter()).getItem(1).active));

        // The ranking button sits inside the subject row, not on the screen itself.
        row(subjects, 0).findViewById(R.id.ll_ph).performClick();
        Intent next = nextStarted(all);
        // from 2 selects all-subject mode, which the ranking shows in its title.
        assertEquals(2, next.getIntExtra("from", 0));
        QusResultTopActivity ranking = start(QusResultTopActivity.class, next);
        assertEquals("全科模式", ((TextView) ranking.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = ranking.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(rows, 0)).contains("学员小明"));
    }

    /** The bare entry (as the question-bank home starts it) ranks the stored single-subject passes. */
    @Test
    public void bareEntryFetchesTheSingleSubjectRanking() {
        // Seeds the following. User 1 passes sections 701 and 702 of chapter 7, giving 2 levels.
        // User 2 passes 701 but fails 702, giving 1 level. User 3 passes only in chapter 8. The
        // expected two rows rank user 1 above user 2 and leave user 3 out, and user 2's failed
        // attempt adds no level.
        server.store().throughs().add(through("2", "7", "701", 30, true));
        server.store().throughs().add(through("1", "7", "701", 50, true));
        server.store().throughs().add(through("1", "7", "702", 50, true));
        server.store().throughs().add(through("2", "7", "702", 10, false));
        server.store().throughs().add(through("3", "8", "801", 10, true));
        // Started with no intent extras and no logged-in user.
        QusResultTopActivity ranking = start(QusResultTopActivity.class);
        assertEquals("单科模式", ((TextView) ranking.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = ranking.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        String first = texts(row(rows, 0)), second = texts(row(rows, 1));
        assertTrue(first, first.contains("学员小明") && first.contains("2关"));
        assertTrue(second, second.contains("微信用户") && second.contains("1关"));
    }

    /**
     * Builds one stored challenge attempt as the server reads it. The paper argument is stored as
     * chapter_id, and passed decides whether the attempt counts as a passed level.
     */
    static JsonObject through(String user, String paper, String section, int time, boolean passed) {
        JsonObject t = new JsonObject();
        t.addProperty("user_id", user);
        t.addProperty("chapter_id", paper);
        t.addProperty("section_id", section);
        t.addProperty("time_use", time);
        t.addProperty("passed", passed);
        return t;
    }
}
