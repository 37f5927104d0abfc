/*
 * Opens the picture page with from=bwxk and waits until the served picture replaces the
 * placeholder. It then taps the call button and checks that a dial intent for the page's number is
 * started.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.widget.ImageView;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.WebPicActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;

import static org.junit.Assert.assertEquals;

/** J15: the "help me choose a course" picture page and its dial button. */
public class J15ChooseCourseTest extends AppTest {

    @Test
    public void showsPictureAndDials() {
        // Points the app's CDN base at the test server's origin so the picture is requested from
        // it.
        AppConfig.getInstance().setCdnUrl(server.store().origin());
        WebPicActivity a = start(WebPicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebPicActivity.class).putExtra("from", "bwxk"));
        ImageView pic = a.findViewById(R.id.iv_pic);
        // the served picture, fitted to the view's width (the placeholder keeps its own size)
        waitUntil(() -> pic.getDrawable() != null && pic.getDrawable().getIntrinsicWidth() == pic.getWidth());

        // ACTION_DIAL only opens the dialer with the number filled in, so the test checks the
        // intent rather than a call.
        click(a, R.id.iv_ok);
        Intent dial = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-00000000", dial.getData().toString());
    }
}
