package com.zh.liqi.jobs;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusDetailActivity;
import com.zh.liqi.ui.activity.QusTestResultActivity;

import org.junit.Test;

import static com.zh.liqi.jobs.J23ChapterPracticeTest.answering;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J34: exam scores from the stored results. */
public class J34ScoresTest extends AppTest {

    @Test
    public void bestScoreRankAndResultsAreShown() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        QusDetailActivity a = answering(J26CardReportTest.section("101", "1", "第一节 教育观"), 5);
        J23ChapterPracticeTest.answerAndSubmit(a, 0, 1, "文化素养");
        waitUntil(a::isFinishing);

        QusTestResultActivity scores = start(QusTestResultActivity.class);
        RecyclerView rows = scores.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("您的历史最高成绩7分,第1名", ((TextView) scores.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(texts(J23ChapterPracticeTest.row(rows, 0)).contains("第一章 教师职业理念 第一节 教育观"));
        click(scores, R.id.tv_ok);
        assertTrue(scores.isFinishing());
    }
}
