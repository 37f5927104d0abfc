/*
 * Plays a trial lesson both from the course catalogue and from a direct intent carrying a video
 * id. The first test seeds a progress note for the logged-in user and opens lesson rows through
 * J17CourseDetailTest's helpers. It checks that only the free lesson starts the player, that
 * playback resumes from the note's position, and that back returns the reached position with
 * result code 101. The second passes video_id without is_progress and checks that the player loads
 * the file the play-auth names and starts near zero.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videoplayer.player.VideoView;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.AuditionVideoActivity;
import com.zh.liqi.ui.activity.CourseDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: a free trial lesson from the catalogue plays and hands back the reached position. */
public class J18AuditionTest extends AppTest {

    @Test
    public void freeLessonPlaysFromSavedPositionAndReturnsIt() {
        AppConfig.getInstance().setCdnUrl(server.store().origin());
        loginAs("1");
        // The note stores 30000 ms of progress for user 1 on lesson 5001, the point playback must
        // resume from.
        server.store().notes().add(com.google.gson.JsonParser.parseString(
                "{\"id\":\"1\",\"user_id\":\"1\",\"course_category_id\":\"5001\",\"playnumber\":30000}").getAsJsonObject());
        CourseDetailActivity detail = J17CourseDetailTest.openCourse("1");
        RecyclerView chapters = J17CourseDetailTest.chapters(detail);
        waitUntil(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 2);
        J17CourseDetailTest.row(chapters, 0).performClick();
        RecyclerView lessons = J17CourseDetailTest.row(chapters, 0).findViewById(R.id.rv_list);
        J17CourseDetailTest.row(lessons, 1).performClick();
        // Tapping a paid lesson starts nothing, so nextStarted returns null.
        assertNull("a paid lesson does not play", nextStarted(detail));
        J17CourseDetailTest.row(lessons, 0).performClick();
        Intent next = nextStarted(detail);

        AuditionVideoActivity player = start(AuditionVideoActivity.class, next);
        VideoView video = player.findViewById(R.id.player);
        assertEquals(server.store().origin() + "/static/video/lesson5001.mp4", video.getUrl());
        assertTrue(video.isPlaying());
        assertEquals("教育观 第1讲", ((TextView) player.findViewById(R.id.tv_ks)).getText().toString());
        // Five idle seconds advance playback, so the reached position should be 30000 plus 5000
        // ms.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        click(player, R.id.iv_back);
        assertEquals(101, shadowOf(player).getResultCode());
        long position = shadowOf(player).getResultIntent().getLongExtra("position", 0);
        // Accepting 35000 to 35999 ms allows up to a second of drift between the looper clock and
        // the player's position.
        assertTrue("resumed at 30 s and played 5 s: " + position, position >= 35000 && position < 36000);
    }

    @Test
    public void videoIdPlaysTheFileThePlayAuthNames() {
        AppConfig.getInstance().setCdnUrl(server.store().origin());
        AuditionVideoActivity player = start(AuditionVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuditionVideoActivity.class)
                        .putExtra("title", "小学教资笔试全程班").putExtra("class_title", "教育观 第1讲")
                        .putExtra("is_progress", "0").putExtra("position", 9000L).putExtra("video_id", "vid5001"));
        VideoView video = player.findViewById(R.id.player);
        waitUntil(() -> video.isPlaying());
        assertEquals(server.store().origin() + "/static/video/lesson5001.mp4", video.getUrl());
        // A position under the 9000 ms passed in shows that the position extra was ignored when
        // is_progress is "0".
        assertTrue("no resume without is_progress", video.getCurrentPosition() < 9000);
    }
}
