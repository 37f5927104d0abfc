/*
 * One test drives SdudyReportActivity after seeding a listening record and marking a second order
 * paid. It checks that choosing another class from the ll_class popup changes the completion ring
 * and the subject list. ringText sizes and draws the CircleProgress on a plain Canvas, then reads
 * the first text event recorded by Robolectric's legacy canvas shadow.
 */
package com.zh.liqi.jobs;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.SdudyReportActivity;
import com.zh.liqi.widget.CircleProgress;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import stubserver.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J41: the study report's completion ring and per-subject progress, per purchased class. */
public class J41StudyReportTest extends AppTest {

    /** The text the ring draws in its middle. */
    private static String ringText(CircleProgress ring) {
        Canvas canvas = new Canvas();
        // The ring is given a 200 by 200 frame before drawing.
        ring.layout(0, 0, 200, 200);
        ring.draw(canvas);
        // Event 0 is the first text drawn on the canvas, taken to be the middle label.
        return ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnTextEvent(0).text;
    }

    @Test
    public void reportShowsCompletionOfTheChosenClass() {
        server.store().notes().add(Json.o("id", "77", "user_id", "1", "course_category_id", "5001",
                "classcourse_id", "1", "category_id", "11", "playnumber", 30000L, "createtime", 1712000000L));
        server.store().markPaid("LQ2024060100000002");
        loginAs("1");
        SdudyReportActivity report = start(SdudyReportActivity.class);
        waitUntil(() -> "小学教资面试特训班".equals(report.tv_class.getText().toString()));
        // The class shown first starts at 0%.
        assertEquals("0%", ringText(report.circle_progress_bar));

        click(report, R.id.ll_class);
        RecyclerView classes = latestPopup().getContentView().findViewById(R.id.rv_list);
        // Row 1 of the popup is the other class; picking it makes the ring read 12%, with four
        // subject rows, the first at 50%.
        J36PurchasedTest.row(classes, 1).performClick();
        waitUntil(() -> "12%".equals(ringText(report.circle_progress_bar)));
        assertEquals(4, report.rv_list.getAdapter().getItemCount());
        assertTrue(texts(J36PurchasedTest.row(report.rv_list, 0)).contains("教育观（综合素质班）\n50%"));
    }
}
