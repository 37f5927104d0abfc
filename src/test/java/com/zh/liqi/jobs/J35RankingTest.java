package com.zh.liqi.jobs;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** J35: the exam ranking, all-subject mode from stored results and the bare entry. */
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
        waitUntil(() -> "1".equals(((ExamListAdapter) subjects.getAdapter()).getItem(1).active));

        row(subjects, 0).findViewById(R.id.ll_ph).performClick();
        Intent next = nextStarted(all);
        assertEquals(2, next.getIntExtra("from", 0));
        QusResultTopActivity ranking = start(QusResultTopActivity.class, next);
        assertEquals("全科模式", ((TextView) ranking.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = ranking.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(rows, 0)).contains("学员小明"));
    }

    @Test
    public void entryWithoutExtrasShowsAnEmptyRanking() {
        QusResultTopActivity ranking = start(QusResultTopActivity.class);
        settle();
        assertEquals("单科模式", ((TextView) ranking.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0, ((RecyclerView) ranking.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
