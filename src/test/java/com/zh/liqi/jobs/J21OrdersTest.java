/*
 * Checks the order list, order details and pay screen against user 1's orders in the test server's
 * store. Before each test, a seeded unpaid order is cloned into order 3, created a minute ago.
 * That leaves two unpaid orders: one still inside the payment window and one past it. tab switches
 * the status pager and returns that page's list, and details opens a details screen and waits
 * until its status is shown. fresh is the object held in the store, so tests shift its createtime
 * and read the status the app's requests wrote.
 */
package com.zh.liqi.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.hjq.base.FragmentPagerAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.MyOrderActivity;
import com.zh.liqi.ui.activity.OrderDetailsActivity;
import com.zh.liqi.ui.activity.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** J21: my orders by status, an order's details, cancelling, and the 30-minute payment window. */
public class J21OrdersTest extends AppTest {

    /**
     * The added order as held in the server store, shared by all tests in this class and rebuilt
     * before each one.
     */
    private JsonObject fresh;

    @Before
    public void ordersOfUser1() {
        loginAs("1");
        // deepCopy leaves the seeded order untouched while the copy takes its own id and order
        // number.
        fresh = server.store().order("LQ2024060100000002").deepCopy();
        fresh.addProperty("id", "3");
        fresh.addProperty("order_sn", "LQ2099010100000003");
        // Seconds since the epoch; sixty seconds back leaves 29 of the 30 minutes, so the row's
        // countdown starts with 支付剩余时间: 2.
        fresh.addProperty("createtime", System.currentTimeMillis() / 1000 - 60);
        server.store().orders().add(fresh);
    }

    private static RecyclerView tab(MyOrderActivity a, int index) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        pager.setCurrentItem(index);
        // Idling runs the page change so the tab's fragment has a view before getView is called.
        ShadowLooper.idleMainLooper();
        View page = ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(index).getView();
        return J17CourseDetailTest.laidOut(page.findViewById(R.id.rv_list));
    }

    private static OrderDetailsActivity details(String id) {
        OrderDetailsActivity d = start(OrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("id", id));
        TextView status = d.findViewById(R.id.tv_status);
        // A non-empty status means the details response has arrived and been shown.
        waitUntil(() -> status.getText().length() > 0);
        return d;
    }

    @Test
    public void ordersByStatusCancelAndDetails() {
        MyOrderActivity a = start(MyOrderActivity.class);
        // The tab labels come out in order, each followed by a newline: all, unpaid, paid,
        // cancelled.
        assertEquals("全部订单\n待支付\n已支付\n已取消\n", texts(a.findViewById(R.id.tb_tab)));
        RecyclerView all = tab(a, 0);
        // All holds user 1's two seeded orders plus the added one; unpaid holds the two unpaid
        // ones.
        waitUntil(() -> all.getAdapter().getItemCount() == 3);
        RecyclerView unpaid = tab(a, 1);
        waitUntil(() -> unpaid.getAdapter().getItemCount() == 2);
        String rows = texts(J17CourseDetailTest.laidOut(unpaid));
        // The fresh order shows a countdown, while the older unpaid order past its window is still
        // listed under unpaid but reads as cancelled by timeout.
        assertTrue(rows, rows.contains("订单号: LQ2099010100000003\n支付剩余时间: 2"));
        assertTrue(rows, rows.contains("订单号: LQ2024060100000002\n支付时间结束已取消"));

        // Row 0 of the unpaid tab is the fresh order, as its stored status turning 4 shows.
        J17CourseDetailTest.row(unpaid, 0).findViewById(R.id.tv_qx).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定取消该订单？", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> fresh.get("status").getAsInt() == 4);
        waitUntil(() -> texts(J17CourseDetailTest.laidOut(unpaid)).contains("已取消"));
        // Only the fresh order is listed as cancelled; the expired seeded order does not count
        // there.
        RecyclerView cancelled = tab(a, 3);
        waitUntil(() -> cancelled.getAdapter().getItemCount() == 1);

        // Tapping the row starts details with the order id passed as a string extra.
        J17CourseDetailTest.row(cancelled, 0).performClick();
        Intent next = nextStarted(a);
        assertEquals("3", next.getStringExtra("id"));
        OrderDetailsActivity d = start(OrderDetailsActivity.class, next);
        TextView status = d.findViewById(R.id.tv_status);
        waitUntil(() -> "已取消".equals(status.getText().toString()));
        assertEquals("订单号: LQ2099010100000003", ((TextView) d.findViewById(R.id.tv_sn)).getText().toString());
        // The bottom bar is hidden for a cancelled order, while an unpaid order shows it in
        // pendingOrderDetailsPayOrCancel.
        assertEquals(View.GONE, d.findViewById(R.id.ll_btm).getVisibility());
    }

    @Test
    public void refreshBringsUnpaidOrderThatCountsDown() {
        // The order is first an hour old, so it renders as expired. It is then moved back to a
        // minute old and refreshed, so the refresh must rebuild the row with a live countdown.
        fresh.addProperty("createtime", System.currentTimeMillis() / 1000 - 3600);
        MyOrderActivity a = start(MyOrderActivity.class);
        RecyclerView unpaid = tab(a, 1);
        waitUntil(() -> texts(J17CourseDetailTest.laidOut(unpaid)).contains("订单号: LQ2099010100000003\n支付时间结束已取消"));
        fresh.addProperty("createtime", System.currentTimeMillis() / 1000 - 60);
        ((SmartRefreshLayout) unpaid.getParent()).autoRefresh();
        waitUntil(() -> texts(J17CourseDetailTest.laidOut(unpaid)).contains("支付剩余时间"));
        String shown = texts(J17CourseDetailTest.laidOut(unpaid));
        // Advancing the main looper by three seconds lets the countdown tick, so the text must
        // differ from the snapshot.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotEquals(shown, texts(J17CourseDetailTest.laidOut(unpaid)));
    }

    @Test
    public void loadMoreFetchesTheNextPageAgainAfterAFailure() throws Exception {
        // Ten more copies make thirteen orders, while the first page holds ten, so a second page
        // is needed.
        for (int i = 0; i < 10; i++) {
            JsonObject order = fresh.deepCopy();
            order.addProperty("id", "60" + i);
            order.addProperty("order_sn", "LQ20990101000006" + i);
            server.store().orders().add(order);
        }
        RecyclerView all = tab(start(MyOrderActivity.class), 0);
        waitUntil(() -> all.getAdapter().getItemCount() == 10);
        // The pull-up first runs offline and then online again; reaching 13 rows shows the retry
        // loaded the page that had failed rather than skipping it.
        pullUpOfflineThenOnline((SmartRefreshLayout) all.getParent(), this::online);
        waitUntil(() -> all.getAdapter().getItemCount() == 13);
    }

    @Test
    public void pendingOrderDetailsPayOrCancel() {
        // Order 1 is seeded as paid with 支付宝 as the method.
        OrderDetailsActivity paid = details("1");
        assertEquals("已支付", ((TextView) paid.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("支付方式: 支付宝", ((TextView) paid.findViewById(R.id.tv_pay_type)).getText().toString());

        OrderDetailsActivity d = details("3");
        assertEquals("待支付", ((TextView) d.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_btm).getVisibility());
        // btn_ok starts the pay screen with the order number as the order extra.
        click(d, R.id.btn_ok);
        Intent toPay = nextStarted(d);
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("LQ2099010100000003", toPay.getStringExtra("order"));

        // btn_qx asks for confirmation; confirming cancels the order, giving status 4 in the store
        // and 已取消 on screen.
        click(d, R.id.btn_qx);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TextView status = d.findViewById(R.id.tv_status);
        waitUntil(() -> "已取消".equals(status.getText().toString()));
        assertEquals(4, fresh.get("status").getAsInt());
    }

    @Test
    public void expiredOrderCannotBePaid() {
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<PayActivity> screen = Robolectric.buildActivity(PayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                        .putExtra("price", "99.00").putExtra("order", "LQ2024060100000002"));
        PayActivity pay = screen.setup().get();
        // Sets the result the pay SDK stub returns; it is reset to null afterwards so later tests
        // do not inherit it.
        PayTask.setTestResult("9000");
        click(pay, R.id.btn_ok);
        // The expired order is refused: the toast appears, the screen stays open and the stored
        // status remains 0.
        waitUntil(() -> "支付时间结束已取消".equals(lastToast()));
        assertFalse(pay.isFinishing());
        assertEquals(0, server.store().order("LQ2024060100000002").get("status").getAsInt());
        PayTask.setTestResult(null);
        screen.destroy(); // no pay screen stays subscribed to the WeChat result event
    }
}
