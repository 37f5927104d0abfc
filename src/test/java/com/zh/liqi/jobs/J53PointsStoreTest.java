/*
 * Shares checkRows with the invite test. checkRows waits for one row and lays the list out at
 * 1080x1920 so a view holder exists. It then compares the row's whole text, taps the name view and
 * then the row, and expects no activity to have started. The paging test reuses the parcel test's
 * helper with this screen class.
 */
package com.zh.liqi.jobs;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.JfStoreActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J53: the points store screen lists the rows its request returns; tapping a name does nothing. */
public class J53PointsStoreTest extends AppTest {

    @Test
    public void rowsAreListedAndANameTapIsHarmless() {
        loginAs("1");
        checkRows(start(JfStoreActivity.class));
    }

    /** The screen lists the one row its request returns; tapping the name or the row starts nothing. */
    static void checkRows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The expected text ends with a newline after the name.
        assertEquals("小学教资笔试教材\n", texts(row));
        row.findViewById(R.id.tv_text).performClick();
        row.performClick();
        // nextStarted returns null here because neither tap started anything.
        assertNull(nextStarted(screen));
    }

    @Test
    public void loadMoreFetchesTheNextPageAgainAfterAFailure() throws Exception {
        loginAs("1");
        J49ParcelTest.checkPaging(server, this::online, JfStoreActivity.class);
    }
}
