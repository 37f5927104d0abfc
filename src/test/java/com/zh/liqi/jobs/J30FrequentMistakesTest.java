/*
 * Ranks frequently missed questions by error rate, computed by the stub server from stored
 * answers. Two submitted rounds give one question two wrong answers and another one wrong. A right
 * redo from this list must not mark any wrong-book entry removed. The paging test seeds one record
 * with 15 wrong answers.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusDetailActivity;
import com.zh.liqi.ui.activity.QusSingleActivity;
import com.zh.liqi.ui.activity.QusTopErrorListActivity;

import org.junit.Test;

import static com.zh.liqi.jobs.J23ChapterPracticeTest.answering;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.row;
import static org.junit.Assert.assertEquals;

/** J30: high-frequency wrong questions with the error rates computed from stored answers. */
public class J30FrequentMistakesTest extends AppTest {

    @Test
    public void mistakesAreRankedByTheirErrorRate() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        // The first round gets the second question wrong with option 0, the second round with
        // option 1.
        for (int wrongSecond : new int[]{0, 1}) {
            QusDetailActivity a = answering(J26CardReportTest.section("101", "1", "第一节 教育观"), 5);
            J23ChapterPracticeTest.answerAndSubmit(a, 1, wrongSecond, "文化素养");
            waitUntil(a::isFinishing);
        }

        QusTopErrorListActivity top = start(QusTopErrorListActivity.class);
        RecyclerView rows = top.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        // Wrong in both rounds gives 2 of 2, shown as 100%; wrong in one gives 1 of 2, or 50%, and
        // ranks below.
        assertEquals("100%", ((TextView) row(rows, 0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals("50%", ((TextView) row(rows, 1).findViewById(R.id.tv_count)).getText().toString());

        row(rows, 0).findViewById(R.id.tv_zt).performClick();
        Intent redo = nextStarted(top);
        // "top_error_make" marks a redo from this list rather than from the wrong-question book.
        assertEquals("top_error_make", redo.getStringExtra("from"));
        QusSingleActivity single = start(QusSingleActivity.class, redo);
        row(single.findViewById(R.id.rv_list), 0).performClick();
        click(single, R.id.btn_commit);
        settle();
        assertEquals("回答正确", ((TextView) single.findViewById(R.id.tv_right_status)).getText().toString());
        // Unlike a redo from the book, a right answer here leaves every error-book entry in place.
        assertEquals(0, server.store().errorBook().stream().filter(e -> e.get("removed").getAsBoolean()).count());
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        String[] wrong = new String[15];
        for (int i = 0; i < 15; i++) wrong[i] = String.valueOf(1001 + i);
        // One record with 15 wrong answers yields 15 ranked questions: 10 on the first page and 5
        // on load-more.
        server.store().records().add(J31RecordsTest.record(1, wrong));
        QusTopErrorListActivity top = start(QusTopErrorListActivity.class);
        RecyclerView rows = top.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        pullUpOfflineThenOnline(top, this::online);
        waitUntil(() -> rows.getAdapter().getItemCount() == 15);
    }
}
