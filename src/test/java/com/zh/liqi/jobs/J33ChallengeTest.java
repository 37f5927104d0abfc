/*
 * Tests challenge mode: the mode chooser, the chapter list, the single-subject level grid and the
 * all-subject difficulty popup. Pass results are read from server.store().throughs().
 * challengeList and allSubjectsLevelOne are static so that J35RankingTest can reuse them. Both
 * expect the category to be chosen and a user to be logged in already. Unlock state is read from
 * the adapters' active field, where "1" means open and "0" means locked. Level numbers, types and
 * times travel as intent extras, which the tests read before starting the next activity
 * themselves.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.DanKeTowActivity;
import com.zh.liqi.ui.activity.QuanKeTowActivity;
import com.zh.liqi.ui.activity.QusCgmsListActivity;
import com.zh.liqi.ui.activity.QusDetailActivity;
import com.zh.liqi.ui.activity.QusReportActivity;
import com.zh.liqi.ui.activity.QusResultTopActivity;
import com.zh.liqi.ui.activity.QusSelectCgmsActivity;
import com.zh.liqi.ui.activity.QusTopListActivity;
import com.zh.liqi.widget.StatusLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import app.ui.adapter.ExamListAdapter;
import app.ui.adapter.QuizOptionAdapter;

import static com.zh.liqi.jobs.J23ChapterPracticeTest.answering;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.choose;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.confirm;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.fill;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J33: challenge mode, single subject (levels unlocked by passing) and all subjects (difficulty popup). */
public class J33ChallengeTest extends AppTest {

    /** Opens the challenge list of the mode (1 single, 2 all subjects) and waits for its one chapter. */
    static QusCgmsListActivity challengeList(int from) {
        // The mode value picks the button: 1 taps ll_dk, and any other value taps ll_qk.
        QusSelectCgmsActivity select = start(QusSelectCgmsActivity.class);
        click(select, from == 1 ? R.id.ll_dk : R.id.ll_qk);
        Intent next = nextStarted(select);
        // The chosen mode must reach the list as the from extra, because the list reads its mode
        // from there.
        assertEquals(from, next.getIntExtra("from", 0));
        QusCgmsListActivity list = start(QusCgmsListActivity.class, next);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // The fixture holds exactly one chapter per mode, so a count of 1 means the list has
        // loaded.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        return list;
    }

    /** Through the all-subject list and the difficulty popup (a locked level tapped first) to level 1. */
    static QuanKeTowActivity allSubjectsLevelOne() {
        QusCgmsListActivity list = challengeList(2);
        assertEquals("小学全科", ((TextView) list.findViewById(R.id.tv_kemu)).getText().toString());
        row(list.findViewById(R.id.rv_list), 0).performClick();
        // The popup appears asynchronously, so latestPopup() can still be null or hidden at first.
        waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        View popup = latestPopup().getContentView();
        // rl_yb is tapped while iv_yb is visible, yet tv_ok must still start level 1. Tapping that
        // entry therefore does not change the chosen level.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.iv_yb).getVisibility());
        popup.findViewById(R.id.rl_yb).performClick();
        popup.findViewById(R.id.tv_ok).performClick();
        Intent level = nextStarted(list);
        assertEquals(1, level.getIntExtra("level", 0));
        QuanKeTowActivity q = start(QuanKeTowActivity.class, level);
        RecyclerView subjects = q.findViewById(R.id.rv_list);
        // The all-subject level lists two subjects.
        waitUntil(() -> subjects.getAdapter().getItemCount() == 2);
        return q;
    }

    @Test
    public void passingALevelUnlocksTheNextAndRanksTheUser() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        QusCgmsListActivity list = challengeList(1);
        row(list.findViewById(R.id.rv_list), 0).performClick();
        DanKeTowActivity chapter = start(DanKeTowActivity.class, nextStarted(list));
        RecyclerView levels = chapter.findViewById(R.id.rv_list);
        // The chapter holds three levels, and at first only level 0 is open.
        waitUntil(() -> levels.getAdapter().getItemCount() == 3);
        QuizOptionAdapter levelAdapter = (QuizOptionAdapter) levels.getAdapter();
        assertEquals("0", levelAdapter.getItem(1).active);
        row(levels, 1).performClick();
        // Tapping a locked level starts nothing.
        assertNull(nextStarted(chapter));
        row(levels, 0).performClick();
        Intent first = nextStarted(chapter);
        // A challenge starts as type 5 with a time of 10.
        assertEquals(5, first.getIntExtra("type", 0));
        assertEquals(10, first.getIntExtra("time", 0));

        QusDetailActivity a = answering(first, 5);
        choose(a, 0, 1);
        choose(a, 1, 1);
        choose(a, 2, 0, 2);
        choose(a, 3, 0);
        fill(a, 4, "基本能力");
        a.findViewById(R.id.ll_next).performClick();
        confirm();
        waitUntil(a::isFinishing);
        // These answers give a stored rate of 80. That is enough to pass, because the next level
        // opens.
        assertEquals(80, server.store().throughs().get(0).get("rate").getAsInt());
        waitUntil(() -> "1".equals(levelAdapter.getItem(1).active));
        // A pass opens only the next level, so level 2 stays locked.
        assertEquals("0", levelAdapter.getItem(2).active);

        QusReportActivity report = start(QusReportActivity.class, nextStarted(a));
        click(report, R.id.tv_all_jx);
        // In challenge mode the answer analysis is refused with a confirm dialog. confirm()
        // returns that dialog's message.
        assertEquals("闯关模式下不可以看答案解析哦", confirm());
        assertNull(nextStarted(report));

        click(chapter, R.id.ll_ph);
        QusResultTopActivity ranking = start(QusResultTopActivity.class, nextStarted(chapter));
        RecyclerView rows = ranking.findViewById(R.id.rv_list);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(texts(row(rows, 0)).contains("学员小明"));
        // Adds a failed attempt by user 2. The list then counts 2 participants while user 1 still
        // ranks 1, so failed attempts count as participation.
        server.store().throughs().add(J35RankingTest.through("2", "7", "701", 30, false));
        String listed = texts(row(challengeList(1).findViewById(R.id.rv_list), 0));
        assertTrue(listed, listed.contains("我的排名 1") && listed.contains("参与人数 2"));

        QuanKeTowActivity all = allSubjectsLevelOne();
        ExamListAdapter subjects = (ExamListAdapter) ((RecyclerView) all.findViewById(R.id.rv_list)).getAdapter();
        // In all-subject mode only the first subject is open.
        assertEquals("1", subjects.getItem(0).active);
        assertEquals("0", subjects.getItem(1).active);
    }

    @Test
    public void challengeModeListsTheSubjectsChallenges() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        // Type 5 makes the top list show the challenge entries of the chosen subject.
        QusTopListActivity list = start(QusTopListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QusTopListActivity.class).putExtra("type", 5));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(rows, 0)).contains("单科闯关·综合素质"));
    }

    @Test
    public void aFailedSubjectListOffersARetry() throws Exception {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        // Starts offline, so the first load fails and StatusLayout offers a retry.
        offline();
        QusCgmsListActivity list = start(QusCgmsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QusCgmsListActivity.class).putExtra("from", 1));
        StatusLayout status = list.findViewById(R.id.hl_hint);
        waitUntil(() -> texts(status).contains("点击重试"));
        online();
        // The retry view is taken to be the last child of the StatusLayout. Tapping it after going
        // online must load the row and hide the hint.
        status.getChildAt(status.getChildCount() - 1).performClick();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        waitUntil(() -> !status.isShow() && rows.getAdapter().getItemCount() == 1);
    }
}
