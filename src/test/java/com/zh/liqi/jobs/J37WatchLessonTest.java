/*
 * Tests watching a purchased lesson from the study page's catalogue. studyPage builds the same
 * intent the purchased list sends, and catalog finds the catalogue fragment. tapLesson expands the
 * first chapter and taps a lesson; these three helpers are reused by J38HandoutTest and
 * J39CourseQaTest. The main test advances the player's clock and passes the activity result back
 * by hand. It then checks that the saved position is posted to the server and used when the lesson
 * is opened again.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.AuditionVideoActivity;
import com.zh.liqi.ui.activity.PlayVideoActivity;
import com.zh.liqi.ui.activity.XuKeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.ui.fragment.CourseCatalogFragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37: watching a purchased lesson from the study page's catalogue and saving the position. */
public class J37WatchLessonTest extends AppTest {

    /** The study page of order 1 as the purchased list opens it, once its detail has loaded. */
    static PlayVideoActivity studyPage() {
        // Names the activity by class name with id 1 and from buy, matching what the purchased
        // list starts.
        Intent i = new Intent().setClassName("com.zh.liqi", PlayVideoActivity.class.getName())
                .putExtra("id", "1").putExtra("from", "buy");
        PlayVideoActivity play = start(PlayVideoActivity.class, i);
        // Returns only after the course detail has loaded, so the tabs and catalogue are ready.
        waitUntil(() -> play.tv_name.getText().length() > 0);
        return play;
    }

    static CourseCatalogFragment2 catalog(PlayVideoActivity play) {
        for (androidx.fragment.app.Fragment f : play.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseCatalogFragment2) return (CourseCatalogFragment2) f;
        }
        // The study page never attached its catalogue fragment.
        throw new AssertionError("no catalogue");
    }

    /** Expands the first chapter of the catalogue and taps its lesson at the index. */
    static void tapLesson(PlayVideoActivity play, int index) {
        RecyclerView chapters = catalog(play).rv_list;
        // Tapping the chapter row expands it, and the looper must run before its nested lesson
        // list exists.
        J36PurchasedTest.row(chapters, 0).performClick();
        ShadowLooper.idleMainLooper();
        // The row is looked up again after the expansion, because the nested list belongs to the
        // newly bound row.
        RecyclerView lessons = J36PurchasedTest.row(chapters, 0).findViewById(R.id.rv_list);
        J36PurchasedTest.row(lessons, index).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void watchedPositionIsSavedAndResumed() {
        loginAs("1");
        // Pointing the CDN at the fake server makes the lesson's relative video path resolve to a
        // URL it can serve.
        AppConfig.getInstance().setCdnUrl(server.store().origin());
        PlayVideoActivity play = studyPage();
        tapLesson(play, 1);
        Intent watch = nextStarted(play);
        assertEquals(AuditionVideoActivity.class.getName(), watch.getComponent().getClassName());

        AuditionVideoActivity player = start(AuditionVideoActivity.class, watch);
        waitUntil(() -> player.player.isPlaying());
        assertEquals(server.store().origin() + "/static/video/lesson5002.mp4", player.player.getUrl());
        // Advances the clock by 90 seconds, so the position returned is 90000 ms plus less than
        // one second of slack.
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        click(player, R.id.iv_back);
        ShadowActivity result = shadowOf(player);
        // Going back ends the player with result code 101 and the position in milliseconds.
        assertEquals(101, result.getResultCode());
        long position = result.getResultIntent().getLongExtra("position", 0);
        assertTrue(position >= 90000 && position < 91000);

        // The result is handed to the study page by hand. The page must then post a note for
        // lesson 5002 carrying that same position.
        shadowOf(play).receiveResult(watch, 101, result.getResultIntent());
        waitUntil(() -> !server.store().notes().isEmpty());
        JsonObject note = server.store().notes().get(0);
        assertEquals("5002", note.get("course_category_id").getAsString());
        assertEquals(position, note.get("playnumber").getAsLong());

        PlayVideoActivity again = studyPage();
        tapLesson(again, 1);
        AuditionVideoActivity resumed = start(AuditionVideoActivity.class, nextStarted(again));
        waitUntil(() -> resumed.player.isPlaying());
        long resumedAt = resumed.player.getCurrentPosition();
        // The reopened player must resume at the saved position, with less than one second of
        // drift.
        assertTrue(resumedAt >= position && resumedAt < position + 1000);
    }

    @Test
    public void tagShowsThatGroupsChapters() {
        loginAs("1");
        CourseCatalogFragment2 catalog = catalog(studyPage());
        // Tapping tag 1 must regroup the catalogue so that its first chapter comes from the other
        // class.
        J36PurchasedTest.row(catalog.rv_tag_list, 1).performClick();
        waitUntil(() -> texts(catalog.rv_list).startsWith("教育观（教育教学知识班）"));
    }

    @Test
    public void expiredCourseOffersRenewalInsteadOfPlaying() {
        // Sets an end time that the course treats as passed, so tapping a lesson shows the renewal
        // dialog instead of playing.
        server.store().course("1").addProperty("ent_time", "1700000000");
        loginAs("1");
        PlayVideoActivity play = studyPage();
        tapLesson(play, 0);
        assertNull(nextStarted(play));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("课程已到期,是否要续课？"));
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent renew = nextStarted(play);
        // Confirming the dialog opens renewal for the same order id.
        assertEquals(XuKeActivity.class.getName(), renew.getComponent().getClassName());
        assertEquals("1", renew.getStringExtra("id"));
    }
}
