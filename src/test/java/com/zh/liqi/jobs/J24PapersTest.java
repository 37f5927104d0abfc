/*
 * Follows a past paper (type 2) and a mock paper (type 3) from the paper list through the summary
 * screen to answering, reusing the chapter test's helpers. paperSummary opens the list and taps
 * its only paper. startPaper then waits for the summary text and taps start, returning the intent
 * meant for the answering screen. The past paper is answered fully right to check a full score and
 * the report's no-wrong-answers message. The second test checks that the summary's score and
 * ranking rows start their screens.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusAboutActivity;
import com.zh.liqi.ui.activity.QusDetailActivity;
import com.zh.liqi.ui.activity.QusReportActivity;
import com.zh.liqi.ui.activity.QusResultTopActivity;
import com.zh.liqi.ui.activity.QusTestResultActivity;
import com.zh.liqi.ui.activity.QusTopListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.zh.liqi.jobs.J23ChapterPracticeTest.answering;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.choose;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.confirm;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.fill;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.row;
import static org.junit.Assert.assertEquals;

/** J24: past papers and mock papers through the paper's summary to answering. */
public class J24PapersTest extends AppTest {

    /** Opens the list of the type, taps its only paper and returns the summary screen's intent. */
    static Intent paperSummary(int type) {
        QusTopListActivity list = start(QusTopListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QusTopListActivity.class).putExtra("type", type));
        RecyclerView papers = list.findViewById(R.id.rv_list);
        waitUntil(() -> papers.getAdapter().getItemCount() == 1);
        // For papers, tv_kemu shows the subject, while the chapter list shows the year there.
        assertEquals("综合素质", ((TextView) list.findViewById(R.id.tv_kemu)).getText().toString());
        row(papers, 0).performClick();
        Intent about = nextStarted(list);
        assertEquals(QusAboutActivity.class.getName(), about.getComponent().getClassName());
        return about;
    }

    /** Waits for the summary and taps the start button; returns the answering screen's intent. */
    static Intent startPaper(Intent aboutIntent, String about) {
        QusAboutActivity a = start(QusAboutActivity.class, aboutIntent);
        TextView text = a.findViewById(R.id.tv_about);
        // Matching the full text, trailing spaces included, shows that the summary response has
        // been displayed.
        waitUntil(() -> text.getText().toString().equals(about));
        a.findViewById(R.id.btn_ok).performClick();
        Intent next = nextStarted(a);
        assertEquals(QusDetailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void pastPaperAnsweredRightAndMockPaperOpened() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        // The past paper summary reads year 2023, total 10, 120 minutes, and starts answering with
        // section id 4.
        Intent past = startPaper(paperSummary(2), "年份：2023     总分：10     考试时间：120分钟     ");
        assertEquals("4", past.getStringExtra("section_id"));
        QusDetailActivity a = answering(past, 5);
        // These answers (D, D, A and C, B, and the blank's text) are all right, so the record
        // scores the full 10.
        choose(a, 0, 3);
        choose(a, 1, 3);
        choose(a, 2, 0, 2);
        choose(a, 3, 1);
        fill(a, 4, "教育法律法规");
        a.findViewById(R.id.ll_next).performClick();
        confirm();
        waitUntil(a::isFinishing);
        JsonObject record = server.store().records().get(0);
        assertEquals(2, record.get("type").getAsInt());
        assertEquals(10.0, record.get("score").getAsDouble(), 0);

        QusReportActivity report = start(QusReportActivity.class, nextStarted(a));
        // 10.0 out of 10 shows as 100 percent, and with no wrong answers the explanation entry
        // only toasts 没有错题.
        assertEquals("10.0", ((TextView) report.findViewById(R.id.tv_total_score)).getText().toString());
        assertEquals("100", ((TextView) report.findViewById(R.id.tv_bfb)).getText().toString());
        report.findViewById(R.id.tv_error_jx).performClick();
        assertEquals("没有错题", lastToast());

        Intent mock = startPaper(paperSummary(3), "年份：2024     总分：10     考试时间：120分钟     ");
        // The mock paper passes type 3 through to the answering screen.
        assertEquals(3, mock.getIntExtra("type", 0));
        answering(mock, 5);
    }

    @Test
    public void myScoreAndMyRankingRowsOpenTheirScreens() {
        J22QuestionBankTest.chooseCategory11();
        // No login is needed here: the two rows only start screens, which are checked by class
        // name.
        QusAboutActivity a = start(QusAboutActivity.class, paperSummary(2));
        click(a, R.id.ll_wdcj);
        assertEquals(QusTestResultActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        click(a, R.id.ll_wdph);
        assertEquals(QusResultTopActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
