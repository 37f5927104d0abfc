/*
 * Robolectric tests for the listening-records screen, run against the stub server's store.
 * savedNote seeds one record for user 1, logs in and points the CDN at the stub. records() starts
 * HearCourseActivity and waits for that single row. A test then follows the row into the player
 * and hands the player's result back to the list, so the list saves the new position into the very
 * JsonObject the store holds. It then opens the course through tv_xq. Other cases cover a lesson
 * outside the bought package, a blank videoid, paging after an offline failure and the empty hint.
 */
package com.zh.liqi.jobs;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.AuditionVideoActivity;
import com.zh.liqi.ui.activity.HearCourseActivity;
import com.zh.liqi.ui.activity.PlayVideoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import stubserver.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J40: the listening records list, resuming a lesson from it and opening its course. */
public class J40ListeningRecordsTest extends AppTest {

    /** User 1 has listened to lesson 5001 up to 30 s (as the player saved it in J37). */
    private JsonObject savedNote() {
        JsonObject note = Json.o("id", "77", "user_id", "1", "course_category_id", "5001", "classcourse_id", "1",
                "category_id", "11", "playnumber", 30000L, "createtime", 1712000000L);
        server.store().notes().add(note);
        loginAs("1");
        AppConfig.getInstance().setCdnUrl(server.store().origin());
        return note;
    }

    private static HearCourseActivity records() {
        HearCourseActivity hear = start(HearCourseActivity.class);
        // The list loads asynchronously, so this returns only once the adapter holds exactly the
        // one seeded record.
        waitUntil(() -> hear.rv_list.getAdapter().getItemCount() == 1);
        return hear;
    }

    @Test
    public void recordResumesLessonAndSavesNewPosition() {
        JsonObject note = savedNote();
        HearCourseActivity hear = records();
        RecyclerView list = hear.rv_list;
        assertTrue(texts(J36PurchasedTest.row(list, 0)).contains("教育观 第1讲"));

        J36PurchasedTest.row(list, 0).performClick();
        Intent watch = nextStarted(hear);
        assertEquals(AuditionVideoActivity.class.getName(), watch.getComponent().getClassName());
        AuditionVideoActivity player = start(AuditionVideoActivity.class, watch);
        waitUntil(() -> player.player.isPlaying());
        assertEquals(server.store().origin() + "/static/video/lesson5001.mp4", player.player.getUrl());
        assertTrue(player.player.getCurrentPosition() >= 30000);
        // Idling the main looper 60 seconds lets playback advance from 30000 to about 90000, hence
        // the window of 90000 to 91000 checked on the back press.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        click(player, R.id.iv_back);
        long position = shadowOf(player).getResultIntent().getLongExtra("position", 0);
        assertTrue(position >= 90000 && position < 91000);
        shadowOf(hear).receiveResult(watch, 101, shadowOf(player).getResultIntent());
        waitUntil(() -> note.get("playnumber").getAsLong() == position);

        J36PurchasedTest.row(list, 0).findViewById(R.id.tv_xq).performClick();
        Intent course = nextStarted(hear);
        assertEquals("hear", course.getStringExtra("from"));
        PlayVideoActivity play = start(PlayVideoActivity.class, course);
        waitUntil(() -> "小学教资笔试全程班".equals(play.tv_name.getText().toString()));
    }

    @Test
    public void lessonOfAPackageNotBoughtIsNeitherPlayedNorSavedNorListed() {
        // Limiting the order to category 11 and moving the note to lesson 5006 puts the record's
        // lesson outside what was bought.
        server.store().orders().get(0).addProperty("course_category_ids", "11");
        JsonObject note = savedNote();
        note.addProperty("course_category_id", "5006");
        HearCourseActivity hear = records();
        J36PurchasedTest.row(hear.rv_list, 0).performClick();
        Intent watch = nextStarted(hear);
        AuditionVideoActivity player = start(AuditionVideoActivity.class, watch);
        waitUntil(() -> "未购买该课程".equals(lastToast()));
        assertFalse(player.player.isPlaying());
        click(player, R.id.iv_back);
        ShadowToast.reset();
        shadowOf(hear).receiveResult(watch, 101, shadowOf(player).getResultIntent());
        waitUntil(() -> "未购买该课程".equals(lastToast()));
        // The stored position stays at the seeded 30000, proving nothing was saved.
        assertEquals(30000L, note.get("playnumber").getAsLong());

        J36PurchasedTest.row(hear.rv_list, 0).findViewById(R.id.tv_xq).performClick();
        PlayVideoActivity play = start(PlayVideoActivity.class, nextStarted(hear));
        waitUntil(() -> play.tv_name.getText().length() > 0);
        // The course catalog lists a single entry here, showing the lesson outside the bought
        // package is not listed.
        assertEquals(1, J37WatchLessonTest.catalog(play).rv_tag_list.getAdapter().getItemCount());
    }

    @Test
    public void lessonWithoutVideoIsTakenDown() {
        savedNote();
        // Blanking the first course hour's videoid makes the row click show the taken-down toast
        // and start no activity.
        server.store().course("1").getAsJsonArray("course").get(0).getAsJsonObject()
                .getAsJsonArray("course_hour").get(0).getAsJsonObject().addProperty("videoid", "");
        HearCourseActivity hear = records();
        J36PurchasedTest.row(hear.rv_list, 0).performClick();
        assertEquals("视频已下架", lastToast());
        assertNull(nextStarted(hear));
    }

    @Test
    public void loadMoreFetchesTheNextPageAgainAfterAFailure() throws Exception {
        JsonObject note = savedNote();
        for (int i = 0; i < 11; i++) {
            JsonObject more = note.deepCopy();
            more.addProperty("id", "60" + i);
            server.store().notes().add(more);
        }
        HearCourseActivity hear = start(HearCourseActivity.class);
        waitUntil(() -> hear.rv_list.getAdapter().getItemCount() == 10);
        pullUpOfflineThenOnline(hear, this::online);
        waitUntil(() -> hear.rv_list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void noRecordsShowsHint() {
        loginAs("1");
        HearCourseActivity hear = start(HearCourseActivity.class);
        // Without any seeded note the logged-in user gets the no-records hint in the status
        // layout.
        waitUntil(() -> texts(hear.mStatusLayout).contains("您好像还没有听课记录哦~"));
    }
}
