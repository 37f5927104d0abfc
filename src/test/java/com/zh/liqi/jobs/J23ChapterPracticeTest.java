/*
 * Walks chapter practice from the year and subject filters through answering a section to its
 * report, plus the retry on a failed year list. The static helpers are reused by the paper tests.
 * row and page give views fixed sizes and lay them out by hand, so holders are bound for the
 * requested positions. choose and fill answer page by page through the pager. Submitting from the
 * last page raises a confirm dialog, and accepting it stores the record and error-book entries on
 * the test server.
 */
package com.zh.liqi.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusDetailActivity;
import com.zh.liqi.ui.activity.QusReportActivity;
import com.zh.liqi.ui.activity.QusTopListActivity;
import com.zh.liqi.widget.StatusLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.config.AppConfig;

import static org.junit.Assert.assertEquals;

/** J23: chapter practice from the year/subject filters to the answered, scored section. */
public class J23ChapterPracticeTest extends AppTest {

    /** Lays the list out and returns the view of the row at the position. */
    static View row(RecyclerView list, int position) {
        // Width is fixed at 1080 and height may reach 20000 so every row of a short list is bound;
        // the height is kept at least 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
        ShadowLooper.idleMainLooper();
        // findViewHolderForAdapterPosition returns null for an unbound position, such as one past
        // the end, and reading itemView then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Turns the answering pager to the page and returns its view. */
    static View page(android.app.Activity a, int index) {
        ViewPager2 pager = a.findViewById(R.id.view_pager);
        // false turns the page without smooth scrolling, so one idle completes the change.
        pager.setCurrentItem(index, false);
        ShadowLooper.idleMainLooper();
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child; laying that out at
        // 1080 by 1920 binds the current page's holder.
        RecyclerView inner = (RecyclerView) pager.getChildAt(0);
        inner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        inner.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        return inner.findViewHolderForAdapterPosition(index).itemView;
    }

    /** Taps the options (0 = A) of a choice question on the page. */
    static void choose(android.app.Activity a, int index, int... options) {
        View p = page(a, index);
        // Options are tapped in the given order, so 0, 2 picks A and C on a multiple-choice page.
        for (int o : options) row(p.findViewById(R.id.rv_list), o).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void fill(android.app.Activity a, int index, String text) {
        ((EditText) page(a, index).findViewById(R.id.et_input)).setText(text);
    }

    /** Confirms the latest confirm dialog and returns its message. */
    static String confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        String message = ((TextView) d.findViewById(R.id.tv_message)).getText().toString();
        // The message is read before confirming, and idling afterwards runs the confirm's work.
        d.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        return message;
    }

    /** Opens the answering screen and waits for its questions. */
    static QusDetailActivity answering(Intent intent, int count) {
        QusDetailActivity a = start(QusDetailActivity.class, intent);
        ViewPager2 pager = a.findViewById(R.id.view_pager);
        // The expected item count means the questions have loaded into the pager.
        waitUntil(() -> pager.getAdapter().getItemCount() == count);
        return a;
    }

    /**
     * Answers a section of the seed (单选 A-right, 多选, 判断, 填空, 单选 sorted to 单选, 单选, 多选, 判断, 填空):
     * first 单选 right, second 单选 wrong, 多选 right, 判断 left blank, 填空 right; submits from the last page.
     */
    static void answerAndSubmit(QusDetailActivity a, int right1, int wrong1, String blank) {
        // Page 3, the 判断 question, is never visited, so it is left unanswered; filling page 4
        // turns the pager to the last page, where tv_next reads 交卷.
        choose(a, 0, right1);
        choose(a, 1, wrong1);
        choose(a, 2, 0, 2);
        fill(a, 4, blank);
        assertEquals("交卷", ((TextView) a.findViewById(R.id.tv_next)).getText().toString());
        a.findViewById(R.id.ll_next).performClick();
        assertEquals("确认要结束并交卷？", confirm());
    }

    @Test
    public void chapterSectionAnsweredAndSubmittedOpensTheReport() {
        // The category must be set before the list starts; the list then shows 2024 and 综合素质 as
        // its defaults.
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        QusTopListActivity list = start(QusTopListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QusTopListActivity.class).putExtra("type", 1));
        RecyclerView chapters = list.findViewById(R.id.rv_list);
        waitUntil(() -> chapters.getAdapter().getItemCount() == 1);
        assertEquals("2024", ((TextView) list.findViewById(R.id.tv_kemu)).getText().toString());
        assertEquals("综合素质", ((TextView) list.findViewById(R.id.tv_top_kemu)).getText().toString());
        View chapter = row(chapters, 0);
        assertEquals("第一章 教师职业理念", ((TextView) chapter.findViewById(R.id.tv_title)).getText().toString());
        chapter.performClick();
        // Clicking the chapter opens its section list; laying the row out again binds that nested
        // list before its first section is tapped.
        row(chapters, 0);
        row(row(chapters, 0).findViewById(R.id.rv_list), 0).performClick();
        Intent next = nextStarted(list);
        assertEquals(QusDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("section_id"));

        QusDetailActivity a = answering(next, 5);
        assertEquals("单选题", ((TextView) a.findViewById(R.id.tv_qus_type)).getText().toString());
        // A is the right first answer and B the wrong second one. Three right answers score 7.0;
        // the wrong 单选 enters the error book but the blank 判断 does not, leaving one entry.
        answerAndSubmit(a, 0, 1, "文化素养");
        waitUntil(a::isFinishing);

        Intent report = nextStarted(a);
        assertEquals(QusReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(7.0, report.getDoubleExtra("total_score", 0), 0);
        List<JsonObject> records = server.store().records();
        assertEquals(1, records.size());
        assertEquals(7.0, records.get(0).get("score").getAsDouble(), 0);
        assertEquals(3, records.get(0).get("right_count").getAsInt());
        assertEquals(1, server.store().errorBook().size());

        list.findViewById(R.id.ll_top_kemu).performClick();
        // The second row of the subject popup switches subject: chapters reload and AppConfig's
        // subject id becomes 102.
        row(latestPopup().getContentView().findViewById(R.id.rv_list), 1).performClick();
        waitUntil(() -> "第一章 教育基础".equals(((TextView) row(chapters, 0).findViewById(R.id.tv_title)).getText().toString()));
        assertEquals("教育教学知识与能力", ((TextView) list.findViewById(R.id.tv_top_kemu)).getText().toString());
        assertEquals("102", AppConfig.getInstance().getQusKMId());
    }

    @Test
    public void aFailedYearListOffersARetry() throws Exception {
        J22QuestionBankTest.chooseCategory11();
        // Going offline before the screen starts makes the first year request fail, so the status
        // layout shows 点击重试.
        offline();
        QusTopListActivity list = start(QusTopListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QusTopListActivity.class).putExtra("type", 1));
        StatusLayout status = list.findViewById(R.id.hl_hint);
        waitUntil(() -> texts(status).contains("点击重试"));
        online();
        // The retry control is taken as the status layout's last child.
        status.getChildAt(status.getChildCount() - 1).performClick();
        RecyclerView chapters = list.findViewById(R.id.rv_list);
        // Success hides the status layout and shows the single chapter.
        waitUntil(() -> !status.isShow() && chapters.getAdapter().getItemCount() == 1);
    }
}
