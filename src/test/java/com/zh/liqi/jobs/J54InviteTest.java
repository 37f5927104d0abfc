/*
 * Runs the points store row check and the parcel paging check against YqhyActivity.
 */
package com.zh.liqi.jobs;

import com.zh.liqi.AppTest;
import com.zh.liqi.ui.activity.YqhyActivity;

import org.junit.Test;

/** J54: the invite-friends screen lists the rows its request returns; tapping a name does nothing. */
public class J54InviteTest extends AppTest {

    @Test
    public void rowsAreListedAndANameTapIsHarmless() {
        loginAs("1");
        J53PointsStoreTest.checkRows(start(YqhyActivity.class));
    }

    @Test
    public void loadMoreFetchesTheNextPageAgainAfterAFailure() throws Exception {
        loginAs("1");
        J49ParcelTest.checkPaging(server, this::online, YqhyActivity.class);
    }
}
