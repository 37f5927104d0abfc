/*
 * Tests the daily-practice screen end to end against the fake server that AppTest provides. Each
 * test selects category 11 through J22QuestionBankTest, logs in as user 1 and starts
 * QusMrylActivity. It then polls the status text, because the screen fills in only after the
 * server replies. Answering and submitting go through the helpers in J23ChapterPracticeTest.
 * Check-ins are read, and sometimes seeded, through server.store().practiceDays(), so the UI and
 * the stored data are checked against each other.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusDetailActivity;
import com.zh.liqi.ui.activity.QusMrylActivity;
import com.zh.liqi.ui.activity.QusReportActivity;
import com.zh.liqi.widget.StatusLayout;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.zh.liqi.jobs.J23ChapterPracticeTest.answering;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.confirm;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.page;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** J32: daily practice from the calendar to the checked-in day. */
public class J32DailyPracticeTest extends AppTest {


    /**
     * Returns the current text of a view in the activity. The id must name a TextView, or the cast
     * throws ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysPracticeIsSubmittedAndTheDayIsCheckedIn() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        QusMrylActivity daily = start(QusMrylActivity.class);
        // tv_day_3 reads 0 here and must read 1 after the submission below.
        waitUntil(() -> "今日未打卡".equals(text(daily, R.id.tv_top_status)));
        assertEquals("0", text(daily, R.id.tv_day_3));

        click(daily, R.id.tv_ok);
        Intent practice = nextStarted(daily);
        // Today's date is built with the same pattern and default time zone as the extra, so the
        // two strings can be compared exactly.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        assertEquals(today, practice.getStringExtra("daily_practice_date"));
        assertEquals(7, practice.getIntExtra("type", 0));
        // After moving to page 4, ll_next followed by confirm() submits the paper. The answering
        // activity finishing is the sign that the submission went through.
        QusDetailActivity a = answering(practice, 5);
        page(a, 4);
        a.findViewById(R.id.ll_next).performClick();
        confirm();
        waitUntil(a::isFinishing);
        // The server must have stored today as the first practice day. The later UI checks depend
        // on this record.
        assertEquals(today, server.store().practiceDays().get(0).get("date").getAsString());

        // The report is opened from the intent the finished answering activity started. ll_fs
        // stays hidden for a daily practice.
        QusReportActivity report = start(QusReportActivity.class, nextStarted(a));
        assertEquals(View.GONE, report.findViewById(R.id.ll_fs).getVisibility());
        // The daily screen is still alive and must refresh by itself. It moves from 0 to 1 in both
        // tv_day_3 and tv_num_ren.
        waitUntil(() -> "今日已打卡".equals(text(daily, R.id.tv_top_status)));
        assertEquals("1", text(daily, R.id.tv_day_3));
        assertEquals("1", text(daily, R.id.tv_num_ren));

        // Once the day is checked in, tv_ok only shows a toast and starts nothing.
        click(daily, R.id.tv_ok);
        assertEquals("这一天已经打卡了哦", lastToast());
        assertNull(nextStarted(daily));
    }

    @Test
    public void anotherSubjectShowsOnlyItsOwnCheckIns() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        // Seeds a check-in for today on subject 101 of category 11, so the screen opens already
        // checked in.
        JsonObject day = new JsonObject();
        day.addProperty("id", "9001");
        day.addProperty("user_id", "1");
        day.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        day.addProperty("zhuanye_id", "101");
        day.addProperty("category_id", "11");
        server.store().practiceDays().add(day);
        QusMrylActivity daily = start(QusMrylActivity.class);
        waitUntil(() -> "今日已打卡".equals(text(daily, R.id.tv_top_status)));

        // Row 1 of the subject popup switches to a subject without that check-in. The status
        // flips, and practice now starts with zhuanye_id 102.
        click(daily, R.id.ll_kemu);
        row(latestPopup().getContentView().findViewById(R.id.rv_list), 1).performClick();
        waitUntil(() -> "今日未打卡".equals(text(daily, R.id.tv_top_status)));
        click(daily, R.id.tv_ok);
        assertEquals("102", nextStarted(daily).getStringExtra("zhuanye_id"));
    }

    @Test
    public void categoryWithoutSubjectsLeavesTheLoadingState() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        // Removes every subject of category 11. The screen must then show its no-subject text and
        // hide the loading StatusLayout rather than wait forever.
        server.store().subjects().removeIf(z -> "11".equals(z.get("category_id").getAsString()));
        QusMrylActivity daily = start(QusMrylActivity.class);
        waitUntil(() -> "暂无科目".equals(text(daily, R.id.tv_kemu)));
        assertFalse(((StatusLayout) daily.findViewById(R.id.hl_hint)).isShow());
    }
}
