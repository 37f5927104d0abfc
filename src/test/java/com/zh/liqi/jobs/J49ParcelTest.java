/*
 * Robolectric tests of the parcel list screen. The first test logs in, waits for the single stored
 * parcel row, lays the list out and checks the row text, then checks the copy action's toast and
 * clipboard. The paging check is static so that the points store and invite tests can run it
 * against their own screen classes. It grows the stub server's express records to twelve, expects
 * a first page of ten, and expects all twelve after a load-more that runs offline first and then
 * online.
 */
package com.zh.liqi.jobs;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.KuaiDiActivity;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J49: the parcel list shows carrier, number and goods; the number can be copied. */
public class J49ParcelTest extends AppTest {

    @Test
    public void parcelIsListedAndItsNumberCopied() {
        loginAs("1");
        // start returns the running activity, so its views can be queried directly.
        KuaiDiActivity screen = start(KuaiDiActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // The list fills from a request, so the test waits for the count before touching rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null. The fixed 1080x1920 size is enough
        // for the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        String shown = texts(row);
        // The whole row text is the assertion message, so a failure shows what was actually
        // rendered.
        assertTrue(shown, shown.contains("顺丰速运：SF1234567890123") && shown.contains("综合素质教材"));

        row.findViewById(R.id.tv_copy).performClick();
        assertEquals("复制成功", lastToast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the bare number, without the carrier prefix the row shows.
        assertEquals("SF1234567890123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void loadMoreFetchesTheNextPageAgainAfterAFailure() throws Exception {
        loginAs("1");
        checkPaging(server, this::online, KuaiDiActivity.class);
    }

    /**
     * With twelve parcels of the logged-in user the screen shows ten; a load-more that fails offline is taken again
     * online and adds the last two rows.
     */
    static void checkPaging(StubServer server, Runnable online, Class<? extends Activity> screenClass) throws Exception {
        // Eleven copies plus the seeded record make twelve: ten on the first page and two on the
        // second. deepCopy keeps the seed unchanged, and ids "500" to "5010" keep the rows
        // distinct.
        for (int i = 0; i < 11; i++) {
            JsonObject parcel = server.store().express().get(0).deepCopy();
            parcel.addProperty("id", "50" + i);
            parcel.addProperty("express_number", "SF50" + i);
            server.store().express().add(parcel);
        }
        Activity screen = start(screenClass);
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // Ten rows proves that the first request stopped at one page even though twelve records
        // exist.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        pullUpOfflineThenOnline(screen, online);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
    }
}
