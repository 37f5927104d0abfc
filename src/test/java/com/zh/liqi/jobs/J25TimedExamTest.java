/*
 * Runs a timed simulated exam and checks that it hands itself in when time runs out. Paper 4's
 * summary gives a 30-minute limit, and one choice is made. The main looper's clock is then pushed
 * past the limit. Proof of the automatic hand-in is the stored record and the report screen that
 * opens afterwards.
 */
package com.zh.liqi.jobs;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusDetailActivity;
import com.zh.liqi.ui.activity.QusReportActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.zh.liqi.jobs.J23ChapterPracticeTest.answering;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J25: the simulated exam counts the paper's minutes down and hands the paper in at the end. */
public class J25TimedExamTest extends AppTest {

    @Test
    public void paperIsSubmittedWhenTheTimeRunsOut() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        Intent exam = J24PapersTest.startPaper(J24PapersTest.paperSummary(4), "年份：2024     总分：10     考试时间：30分钟     ");
        // The 30 minutes in the summary text reach the answering screen as the "time" extra.
        assertEquals(30, exam.getIntExtra("time", 0));
        QusDetailActivity a = answering(exam, 5);
        assertFalse(a.findViewById(R.id.ll_ans).isShown());
        // The countdown starts at 30:00, so one idle second must show 00:29:59.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(texts(a.findViewById(R.id.title_bar)).contains("00:29:59"));
        // A choice turns the page with an animation whose frames move the clock on, so the first
        // second is checked before it.
        choose(a, 0, 0);
        // With one second already gone, 29 more minutes still leaves time on the clock, so the
        // screen must stay open.
        ShadowLooper.idleMainLooper(29, TimeUnit.MINUTES);
        assertFalse(a.isFinishing());
        // Two more minutes passes the limit, so the time-over text must appear and the screen must
        // finish by itself.
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertTrue(texts(a.findViewById(R.id.title_bar)).contains("考试时间结束"));
        waitUntil(a::isFinishing);

        JsonObject record = server.store().records().get(0);
        assertEquals(4, record.get("type").getAsInt());
        // Only the single choice scores. All five questions are still sent in the record, answered
        // or not.
        assertEquals(2.0, record.get("score").getAsDouble(), 0);
        assertEquals(5, record.getAsJsonArray("answers").size());
        assertEquals(QusReportActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
