/*
 * Tests the exam-score screen against results stored on the fake server. One test submits a
 * section through J23ChapterPracticeTest's helpers and checks the best score, rank and result row.
 * The other seeds 15 records and checks that a failed second page is fetched again.
 */
package com.zh.liqi.jobs;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusDetailActivity;
import com.zh.liqi.ui.activity.QusTestResultActivity;

import org.junit.Test;

import static com.zh.liqi.jobs.J23ChapterPracticeTest.answering;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.choose;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.confirm;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J34: exam scores from the stored results. */
public class J34ScoresTest extends AppTest {

    @Test
    public void bestScoreRankAndResultsAreShown() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        // Only three of the five questions are answered before submitting, which produces the
        // stored score that is checked below.
        QusDetailActivity a = answering(J26CardReportTest.section("101", "1", "第一节 教育观"), 5);
        choose(a, 0, 0);
        choose(a, 2, 0);
        fill(a, 4, "文化素养");
        click(a, R.id.ll_next);
        confirm();
        waitUntil(a::isFinishing);

        QusTestResultActivity scores = start(QusTestResultActivity.class);
        RecyclerView rows = scores.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // The header combines the best score with the user's rank, here 4 points and first place.
        assertEquals("您的历史最高成绩4分,第1名", ((TextView) scores.findViewById(R.id.tv_name)).getText().toString());
        // The result row names both the chapter and the section.
        assertTrue(texts(J23ChapterPracticeTest.row(rows, 0)).contains("第一章 教师职业理念 第一节 教育观"));
        assertTrue(texts(J23ChapterPracticeTest.row(rows, 0)).contains("4.5分"));
        click(scores, R.id.tv_ok);
        assertTrue(scores.isFinishing());
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        // 15 records split into a first page of 10 and a second page of 5. The count of 15 is
        // reached only if the page that failed offline is requested again once the device is
        // online.
        for (int i = 1; i <= 15; i++) server.store().records().add(J31RecordsTest.record(i));
        QusTestResultActivity scores = start(QusTestResultActivity.class);
        RecyclerView rows = scores.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        pullUpOfflineThenOnline(scores, this::online);
        waitUntil(() -> rows.getAdapter().getItemCount() == 15);
    }
}
