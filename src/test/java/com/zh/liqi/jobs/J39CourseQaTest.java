/*
 * Tests the Q&A tab of the study page and the list of the user's own questions. qaTab opens the
 * study page through J37WatchLessonTest, switches to tab 2 and waits for a given row count.
 * openDialog shows the question dialog that the tab hosts as a child fragment. Posts and seeded
 * questions are checked in server.store().answerings(), which holds 2 questions in the fixture.
 */
package com.zh.liqi.jobs;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.PlayVideoActivity;
import com.zh.liqi.ui.activity.QandAActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import app.ui.fragment.CourseCommentFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J39: the study page's Q&A tab with its question dialog, and the list of my questions. */
public class J39CourseQaTest extends AppTest {

    /** The Q&A tab of order 1's study page, once its list has loaded. */
    private static CourseCommentFragment qaTab() {
        // The fixture has two questions on course 1.
        return qaTab(2);
    }

    /** The Q&A tab of order 1's study page, once its list shows the given number of rows. */
    private static CourseCommentFragment qaTab(int rows) {
        PlayVideoActivity play = J37WatchLessonTest.studyPage();
        play.view_pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // The fragment is found by type after the tab switch. The result is copied into a final
        // local so that the waiting lambda can use it.
        CourseCommentFragment qa = null;
        for (androidx.fragment.app.Fragment f : play.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseCommentFragment) qa = (CourseCommentFragment) f;
        }
        CourseCommentFragment tab = qa;
        waitUntil(() -> tab.rv_list.getAdapter().getItemCount() == rows);
        return tab;
    }

    /** Opens the question dialog and returns its view. */
    private static View openDialog(CourseCommentFragment qa) {
        // The dialog fragment is added with the tag "comment" only after the looper runs, so it
        // cannot be looked up earlier.
        qa.getView().findViewById(R.id.ll_input).performClick();
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) qa.getChildFragmentManager().findFragmentByTag("comment")).getView();
    }

    @Test
    public void questionIsPostedAndListed() {
        loginAs("1");
        CourseCommentFragment qa = qaTab();
        View dialog = openDialog(qa);
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("教育观怎么答题？");
        dialog.findViewById(R.id.comment_btn).performClick();
        waitUntil(() -> qa.rv_list.getAdapter().getItemCount() == 3);
        // The new question is stored third, with its text and the poster's user id.
        assertEquals("教育观怎么答题？", server.store().answerings().get(2).get("content").getAsString());
        assertEquals("1", server.store().answerings().get(2).get("userid").getAsString());
        assertTrue(texts(qa.rv_list).contains("教育观怎么答题？"));

        QandAActivity mine = start(QandAActivity.class);
        // User 1 has one question in the fixture, so the posted one makes two in this list.
        waitUntil(() -> mine.rv_list.getAdapter().getItemCount() == 2);
        assertTrue(texts(mine.rv_list).contains("学生观的三个基本观点怎么记？"));
    }

    /** Ten more questions of user 1 on course 1, so that both lists of questions run to a second page. */
    private void addQuestions() {
        // Copies stored question 1 with new ids. Logging in only after seeding makes the first
        // loads already see the copies.
        for (int i = 0; i < 10; i++) {
            JsonObject question = server.store().answerings().get(1).deepCopy();
            question.addProperty("id", "60" + i);
            server.store().answerings().add(question);
        }
        loginAs("1");
    }

    @Test
    public void courseQuestionsLoadMoreFetchesTheNextPageAgainAfterAFailure() throws Exception {
        addQuestions();
        // 2 plus 10 gives 12 questions on the course: a first page of 10, then 2 after the retried
        // second page.
        CourseCommentFragment qa = qaTab(10);
        pullUpOfflineThenOnline(qa.mRefreshLayout, this::online);
        waitUntil(() -> qa.rv_list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void myQuestionsLoadMoreFetchesTheNextPageAgainAfterAFailure() throws Exception {
        addQuestions();
        QandAActivity mine = start(QandAActivity.class);
        // User 1 now has 11 questions: 10 on the first page, then 1 after the retry.
        waitUntil(() -> mine.rv_list.getAdapter().getItemCount() == 10);
        pullUpOfflineThenOnline(mine, this::online);
        waitUntil(() -> mine.rv_list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void emptyQuestionIsNotSent() {
        loginAs("1");
        CourseCommentFragment qa = qaTab();
        // Sending with no text shows a toast. The store must keep its 2 questions.
        openDialog(qa).findViewById(R.id.comment_btn).performClick();
        settle();
        assertEquals("请输入内容", lastToast());
        assertEquals(2, server.store().answerings().size());
    }

    @Test
    public void noQuestionsOfMineShowsHint() {
        // User 2 has no questions, so the list shows its empty hint.
        loginAs("2");
        QandAActivity mine = start(QandAActivity.class);
        waitUntil(() -> texts(mine.mStatusLayout).contains("您还没有跟老师互动过哦~"));
    }
}
