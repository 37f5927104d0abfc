/*
 * Builds a user's wrong-question book and acts on it through the book screen. Wrong answers from a
 * submitted section add entries to the stub server's error book. A right redo, returned with code
 * 101, drops one entry from the list and raises the redone counter. Delete-all clears only the
 * current subject's entries. Other tests seed entries straight into the store for paging, take
 * delete-all offline, and open the single-question screen with no question or with no title lines.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusDetailActivity;
import com.zh.liqi.ui.activity.QusErrorListActivity;
import com.zh.liqi.ui.activity.QusSingleActivity;
import com.zh.liqi.widget.StatusLayout;

import app.config.AppConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.model.Question;

import static com.zh.liqi.jobs.J23ChapterPracticeTest.answering;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.confirm;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J29: the wrong-question book filled from wrong answers; redo removes a question, delete-all empties it. */
public class J29WrongBookTest extends AppTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** An entry of user 1's wrong-question book. */
    private void wrong(String question) {
        // updatetime takes the question id, so each seeded entry has its own value; error_num 1
        // and removed false make it a plain, current entry.
        server.store().errorBook().add(stubserver.Json.o("id", "9" + question, "user_id", "1", "questions_id", question,
                "error_num", 1, "removed", false, "updatetime", question));
    }

    @Test
    public void wrongAnswersFillTheBookAndARightRedoRemovesOne() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        QusDetailActivity a = answering(J26CardReportTest.section("101", "1", "第一节 教育观"), 5);
        // The answers given leave three questions wrong, and those three are what the book lists.
        J23ChapterPracticeTest.answerAndSubmit(a, 1, 1, "文化");
        waitUntil(a::isFinishing);

        QusErrorListActivity book = start(QusErrorListActivity.class);
        RecyclerView rows = book.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        // tv_count is the number listed; tv_yxc_count counts redone questions and starts at 0.
        assertEquals("3", text(book, R.id.tv_count));
        assertEquals("0", text(book, R.id.tv_yxc_count));

        row(rows, 1).findViewById(R.id.tv_jx).performClick();
        QusSingleActivity analysis = start(QusSingleActivity.class, nextStarted(book));
        // Opening from tv_jx shows the single question with its analysis panel visible.
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.ll_jiexi).getVisibility());

        row(rows, 0).findViewById(R.id.tv_zt).performClick();
        Intent redo = nextStarted(book);
        // "error_make" tells the single screen it is redoing a question from this book.
        assertEquals("error_make", redo.getStringExtra("from"));
        QusSingleActivity single = start(QusSingleActivity.class, redo);
        // The first option is the right answer to the question in row 0, so the status reads
        // right.
        row(single.findViewById(R.id.rv_list), 0).performClick();
        click(single, R.id.btn_commit);
        assertEquals("回答正确", text(single, R.id.tv_right_status));
        // A right redo sets result 101; the book reloads on it, dropping to 2 rows and counting 1
        // redone.
        waitUntil(() -> shadowOf(single).getResultCode() == 101);
        shadowOf(book).receiveResult(redo, 101, null);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("1", text(book, R.id.tv_yxc_count));

        click(book, R.id.tv_del);
        assertEquals("确定删除下列全部错题？", confirm());
        // Delete-all asks first, then empties the store and resets the count to 0.
        waitUntil(() -> server.store().errorBook().isEmpty());
        waitUntil(() -> "0".equals(text(book, R.id.tv_count)));
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        // Fifteen entries give a first page of 10 and 5 more for load-more.
        for (int i = 1; i <= 15; i++) wrong(String.valueOf(1000 + i));
        QusErrorListActivity book = start(QusErrorListActivity.class);
        RecyclerView rows = book.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        pullUpOfflineThenOnline(book, this::online);
        waitUntil(() -> rows.getAdapter().getItemCount() == 15);
    }

    @Test
    public void deleteAllKeepsTheOtherSubjectsQuestions() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        // Subject 101 counts only 1001, so 1016 stays in the store after delete-all.
        AppConfig.getInstance().setQusKMId("101");
        wrong("1001");
        wrong("1016");
        QusErrorListActivity book = start(QusErrorListActivity.class);
        waitUntil(() -> "1".equals(text(book, R.id.tv_count)));
        click(book, R.id.tv_del);
        confirm();
        waitUntil(() -> "0".equals(text(book, R.id.tv_count)));
        assertEquals(1, server.store().errorBook().size());
        assertEquals("1016", server.store().errorBook().get(0).get("questions_id").getAsString());
    }

    @Test
    public void aFailedDeleteAllKeepsTheList() throws Exception {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        wrong("1001");
        QusErrorListActivity book = start(QusErrorListActivity.class);
        RecyclerView rows = book.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        offline();
        click(book, R.id.tv_del);
        confirm();
        settle();
        // A failed delete-all keeps the row and must not leave the status hint layout showing.
        assertFalse(((StatusLayout) book.findViewById(R.id.hl_hint)).isShow());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void singleQuestionWithoutAQuestionSaysSo() {
        // Started with no "bean" extra, the screen reports the question as missing.
        start(QusSingleActivity.class);
        assertEquals("该题目不存在", lastToast());
    }

    @Test
    public void questionWithoutTitleLinesOpensWithThePlainHint() {
        // Both a short-answer and a fill-in question with no title lines must fall back to the
        // plain input hint.
        for (String type : new String[]{"简答题", "填空"}) {
            Question q = new Question();
            q.id = "1004";
            q.type_data = type;
            q.answer = "文化素养";
            QusSingleActivity single = start(QusSingleActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), QusSingleActivity.class)
                            .putExtra("bean", q).putExtra("from", "error_make").putExtra("id", "1"));
            assertEquals("输入答案", ((EditText) single.findViewById(R.id.et_input)).getHint().toString());
        }
    }
}
