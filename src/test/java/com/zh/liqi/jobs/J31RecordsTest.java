/*
 * Submits a timed mock paper and follows its record from the practice-records list. The redo,
 * analysis and report screens each open from the record row, and the redo must keep the paper's
 * time limit. The record helper builds stored chapter-practice records for the paging test and for
 * the offline test, where the list of subjects fails and must offer a retry.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusDetailActivity;
import com.zh.liqi.ui.activity.QusDetailJieXiActivity;
import com.zh.liqi.ui.activity.QusRecordListActivity;
import com.zh.liqi.ui.activity.QusReportActivity;
import com.zh.liqi.widget.StatusLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.model.ScoreConfig;
import stubserver.Json;

import static com.zh.liqi.jobs.J23ChapterPracticeTest.answering;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.choose;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.confirm;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.page;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.row;
import static org.junit.Assert.assertEquals;

/** J31: practice records list; redo, analysis and report open from a record. */
public class J31RecordsTest extends AppTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A stored chapter-practice record of user 1 on the first section, with the questions answered wrong. */
    static JsonObject record(int time, String... wrong) {
        // Every listed question is stored as answered "B" and marked not right ("0").
        JsonArray answers = new JsonArray();
        for (String id : wrong) answers.add(Json.o("id", id, "answer", "B", "right", "0"));
        // id, createtime and score all derive from time, so records seeded in a loop differ and
        // have a fixed order by creation time.
        return Json.o("id", "90" + time, "user_id", "1", "type", 1, "examination_id", "101", "section_id", "1", "paper_id", "1",
                "title", "第一章 教师职业理念 第一节 教育观", "category_id", "11", "zhuanye_id", "101",
                "createtime", time, "score", time, "right_count", 0, "answers", answers);
    }

    @Test
    public void recordListsTheSubmittedPaperAndOpensRedoAnalysisAndReport() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        // Type 3 with a 120-minute limit is the mock-practice kind that the record later shows and
        // redo must reopen.
        QusDetailActivity a = answering(new Intent(RuntimeEnvironment.getApplication(), QusDetailActivity.class)
                .putExtra("section_id", "5").putExtra("chapter_id", "").putExtra("type", 3).putExtra("time", 120)
                .putExtra("bean", new ScoreConfig().setRadio_score(2).setCheckbox_score(3).setJudge_score(1).setPosition_score(2))
                .putExtra("name", "综合素质模拟练习（一）"), 5);
        choose(a, 0, 0);
        choose(a, 1, 1);
        choose(a, 2, 0);
        // Visiting the last page makes ll_next act as hand-in, which asks for confirmation.
        page(a, 4);
        a.findViewById(R.id.ll_next).performClick();
        confirm();
        waitUntil(a::isFinishing);

        QusRecordListActivity records = start(QusRecordListActivity.class);
        RecyclerView rows = records.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        View record = row(rows, 0);
        String submitted = text(record, R.id.tv_time).replace("提交时间: ", "");
        // The submit time is shown as a date-and-minute stamp, 16 characters once the label is
        // removed.
        assertEquals(16, submitted.length());
        assertEquals("模拟练习", text(record, R.id.tv_type));
        assertEquals("1", text(record, R.id.tv_right));
        // One of the three choices is right, out of five questions.
        assertEquals("/5", text(record, R.id.tv_count));

        record.findViewById(R.id.ll_take).performClick();
        Intent redo = nextStarted(records);
        assertEquals(QusDetailActivity.class.getName(), redo.getComponent().getClassName());
        assertEquals("5", redo.getStringExtra("section_id"));
        // Redo from the record keeps the paper's id and its 120-minute limit.
        assertEquals(120, redo.getIntExtra("time", 0));

        record.findViewById(R.id.ll_jiexi).performClick();
        QusDetailJieXiActivity analysis = start(QusDetailJieXiActivity.class, nextStarted(records));
        assertEquals("/5", text(analysis.getWindow().getDecorView(), R.id.tv_total));
        // Page 1 holds the wrongly answered choice.
        assertEquals("回答错误", text(page(analysis, 1), R.id.tv_right));

        record.findViewById(R.id.ll_bg).performClick();
        QusReportActivity report = start(QusReportActivity.class, nextStarted(records));
        // The report shows the same submit time as the list row.
        assertEquals("交卷时间：" + submitted, text(report.getWindow().getDecorView(), R.id.tv_time));
        assertEquals("2.5", text(report.getWindow().getDecorView(), R.id.tv_total_score));
        // Three of five questions were answered, so two count as unanswered.
        assertEquals("未答:2", text(report.getWindow().getDecorView(), R.id.tv_wz_count));
        click(report, R.id.tv_cxlx);
        // Redo from the report must also keep the time limit.
        assertEquals(120, nextStarted(report).getIntExtra("time", 0));
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        // Fifteen records give a first page of 10 and 5 more on load-more.
        for (int i = 1; i <= 15; i++) server.store().records().add(record(i));
        QusRecordListActivity records = start(QusRecordListActivity.class);
        RecyclerView rows = records.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        pullUpOfflineThenOnline(records, this::online);
        waitUntil(() -> rows.getAdapter().getItemCount() == 15);
    }

    @Test
    public void aFailedSubjectListOffersARetry() throws Exception {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        server.store().records().add(record(1));
        offline();
        QusRecordListActivity records = start(QusRecordListActivity.class);
        StatusLayout status = records.findViewById(R.id.hl_hint);
        // Offline, the subject list fails and the status layout offers a retry.
        waitUntil(() -> texts(status).contains("点击重试"));
        online();
        // The retry control is the status layout's last child; tapping it once online must hide
        // the status and list the record.
        status.getChildAt(status.getChildCount() - 1).performClick();
        RecyclerView rows = records.findViewById(R.id.rv_list);
        waitUntil(() -> !status.isShow() && rows.getAdapter().getItemCount() == 1);
    }
}
