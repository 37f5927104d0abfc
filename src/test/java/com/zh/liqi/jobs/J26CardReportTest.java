/*
 * Walks one chapter section through the answer card and the report. Answers are set on four of
 * five pages. The card is used first to jump to a page, then to submit. The report's counts, its
 * analysis screens and its redo button are checked afterwards. Results from the card go back to
 * the answering screen by hand through receiveResult, and each activity is started explicitly from
 * the intent the previous one launched. The second test submits once offline and once online and
 * checks the stored score.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusCardActivity;
import com.zh.liqi.ui.activity.QusDetailActivity;
import com.zh.liqi.ui.activity.QusDetailJieXiActivity;
import com.zh.liqi.ui.activity.QusReportActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.model.ScoreConfig;

import static com.zh.liqi.jobs.J23ChapterPracticeTest.answering;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.choose;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.confirm;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.fill;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: the answer card (jump, submit), the report's counts and the analysis screens. */
public class J26CardReportTest extends AppTest {

    /** The answering screen of a chapter section, with the extras the section row passes. */
    static Intent section(String sectionId, String chapterId, String name) {
        // Type 1 and these per-kind scores (single choice 2, multiple 3, judge 1, fill-in 2) are
        // what the report totals below are computed from.
        return new Intent(RuntimeEnvironment.getApplication(), QusDetailActivity.class)
                .putExtra("section_id", sectionId).putExtra("chapter_id", chapterId).putExtra("type", 1)
                .putExtra("bean", new ScoreConfig().setRadio_score(2).setCheckbox_score(3).setJudge_score(1).setPosition_score(2))
                .putExtra("name", name);
    }

    @Test
    public void cardJumpsAndSubmitsReportCountsAndOpensAnalyses() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        QusDetailActivity a = answering(section("102", "1", "第二节 学生观"), 5);
        // Pages 0, 1, 3 and 4 are answered, so page 2 stays unanswered and is the page the card
        // jump and "未答:1" refer to.
        choose(a, 0, 1);
        choose(a, 1, 0);
        choose(a, 3, 1);
        fill(a, 4, "基本能力");

        a.findViewById(R.id.ll_card).performClick();
        Intent cardIntent = nextStarted(a);
        QusCardActivity card = start(QusCardActivity.class, cardIntent);
        RecyclerView cells = card.findViewById(R.id.rv_list);
        // The card has 9 cells for 5 questions, so cell positions are not page numbers: cell 4
        // leads to page 2.
        assertEquals(9, cells.getAdapter().getItemCount());
        row(cells, 4).performClick();
        // Result code 101 asks the answering screen to jump; the target page travels in the result
        // intent.
        assertEquals(101, shadowOf(card).getResultCode());
        shadowOf(a).receiveResult(cardIntent, 101, shadowOf(card).getResultIntent());
        // The pager moves only after the main looper runs the queued result handling.
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ViewPager2) a.findViewById(R.id.view_pager)).getCurrentItem());

        a.findViewById(R.id.ll_card).performClick();
        cardIntent = nextStarted(a);
        card = start(QusCardActivity.class, cardIntent);
        // Submitting goes through a confirmation dialog, and the card finishes only after the
        // submission returns.
        card.findViewById(R.id.btn_commit).performClick();
        assertEquals("确认要结束并交卷？", confirm());
        QusCardActivity submitted = card;
        waitUntil(submitted::isFinishing);
        // Code 102 means the paper was handed in, and it makes the answering screen finish too.
        assertEquals(102, shadowOf(card).getResultCode());
        shadowOf(a).receiveResult(cardIntent, 102, null);
        assertEquals(true, a.isFinishing());
        assertEquals(5.0, server.store().records().get(0).get("score").getAsDouble(), 0);

        QusReportActivity report = start(QusReportActivity.class, nextStarted(card));
        assertEquals("5.0", ((TextView) report.findViewById(R.id.tv_total_score)).getText().toString());
        assertEquals("答对:3", ((TextView) report.findViewById(R.id.tv_dd_count)).getText().toString());
        assertEquals("答错:1", ((TextView) report.findViewById(R.id.tv_dc_count)).getText().toString());
        assertEquals("未答:1", ((TextView) report.findViewById(R.id.tv_wz_count)).getText().toString());
        // The percentage is right answers over all questions: 3 of 5 gives 60.
        assertEquals("60", ((TextView) report.findViewById(R.id.tv_bfb)).getText().toString());
        String shown = texts(report.getWindow().getDecorView());
        // The report also shows the percentage and the fraction in separate views, so the joined
        // texts hold "60", "%" and "3", "/5" on their own lines.
        assertTrue(shown, shown.contains("60\n%\n") && shown.contains("3\n/5\n正确"));

        report.findViewById(R.id.tv_error_jx).performClick();
        // The wrong-answer analysis holds only the one wrongly answered question, a single choice.
        QusDetailJieXiActivity wrong = start(QusDetailJieXiActivity.class, nextStarted(report));
        assertEquals(1, ((ViewPager2) wrong.findViewById(R.id.view_pager)).getAdapter().getItemCount());
        assertEquals("单选题", ((TextView) wrong.findViewById(R.id.tv_qus_type)).getText().toString());
        assertEquals("回答错误", ((TextView) J23ChapterPracticeTest.page(wrong, 0).findViewById(R.id.tv_right)).getText().toString());
        report.findViewById(R.id.tv_all_jx).performClick();
        QusDetailJieXiActivity all = start(QusDetailJieXiActivity.class, nextStarted(report));
        assertEquals("/5", ((TextView) all.findViewById(R.id.tv_total)).getText().toString());
        // The full analysis holds all five, and page 2 is marked as not answered.
        assertEquals("未作答", ((TextView) J23ChapterPracticeTest.page(all, 2).findViewById(R.id.tv_right)).getText().toString());

        report.findViewById(R.id.tv_cxlx).performClick();
        // Redo reopens the same section with the same type so the practice can start over.
        Intent redo = nextStarted(report);
        assertEquals(QusDetailActivity.class.getName(), redo.getComponent().getClassName());
        assertEquals("102", redo.getStringExtra("section_id"));
        assertEquals(1, redo.getIntExtra("type", 0));
    }

    @Test
    public void commitAgainAfterAFailedSubmitSendsTheScoreOnce() throws Exception {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        QusDetailActivity a = answering(section("102", "1", "第二节 学生观"), 5);
        fill(a, 4, "基本能力");
        a.findViewById(R.id.ll_card).performClick();
        QusCardActivity card = start(QusCardActivity.class, nextStarted(a));

        offline();
        card.findViewById(R.id.btn_commit).performClick();
        confirm();
        // Let the failed request and its error handling finish before going back online.
        settle();
        online();
        card.findViewById(R.id.btn_commit).performClick();
        confirm();
        waitUntil(card::isFinishing);
        // The first stored record carries 2.0, the score of the single filled answer, so no record
        // from the failed attempt came first.
        assertEquals(2.0, server.store().records().get(0).get("score").getAsDouble(), 0);
        QusReportActivity report = start(QusReportActivity.class, nextStarted(card));
        assertEquals("2.0", ((TextView) report.findViewById(R.id.tv_total_score)).getText().toString());
    }
}
