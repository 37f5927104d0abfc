/*
 * Walks the purchase path: the course detail's buy popup, the real-name gate, the order screen
 * with its delivery address, and the pay screen with Alipay and WeChat. Each test starts logged
 * in, with a final category and card id set in signedIn. buy opens the popup on course "1", clicks
 * the chosen rows and confirms; each later screen is started from the intent the previous one
 * recorded. deliverResult hands a finished screen's result back to its caller explicitly, which is
 * what lets the caller react to it here.
 */
package com.zh.liqi.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.AdsActivity;
import com.zh.liqi.ui.activity.CourseDetailActivity;
import com.zh.liqi.ui.activity.MyOrderActivity;
import com.zh.liqi.ui.activity.PayActivity;
import com.zh.liqi.ui.activity.RealNmeActivity;
import com.zh.liqi.ui.activity.SubmitOrderActivity;
import com.zh.liqi.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.config.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: buying a course — packages, real-name gate, order with address, payment. */
public class J19BuyCourseTest extends AppTest {

    /**
     * Controllers of every pay screen built during the current test, all destroyed in
     * closePayScreens.
     */
    private final List<ActivityController<PayActivity>> payScreens = new ArrayList<>();

    @Before
    public void signedIn() {
        loginAs("1");
        AppConfig.getInstance().setCategoryFinalId("11");
        // A non-empty card id lets buying pass the real-name check; purchaseChecks sets it to
        // empty to reach the gate.
        AppConfig.getInstance().setCardId("110101199001011234");
    }

    /** Opens the course's buy popup, taps the given rows of a list and confirms; returns the detail screen. */
    private CourseDetailActivity buy(int listId, int... rows) {
        // Rows are clicked through row so the popup's list is laid out first; with no rows given
        // nothing is selected, which purchaseChecks uses to get the empty-selection toast.
        CourseDetailActivity detail = J17CourseDetailTest.openCourse("1");
        click(detail, R.id.btn_ok);
        View popup = latestPopup().getContentView();
        for (int r : rows) J17CourseDetailTest.row(popup.findViewById(listId), r).performClick();
        popup.findViewById(R.id.btn_ok).performClick();
        return detail;
    }

    /**
     * Starts the pay screen and closes it after the test, so that no earlier pay screen is still
     * subscribed when a later test posts the WeChat result.
     */
    private PayActivity startPay(Intent intent) {
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, intent);
        payScreens.add(c);
        // setup takes the screen through create and resume; idling then lets its startup work
        // finish before it is returned.
        PayActivity pay = c.setup().get();
        ShadowLooper.idleMainLooper();
        return pay;
    }

    @After
    public void closePayScreens() {
        for (ActivityController<PayActivity> c : payScreens) c.destroy();
    }

    private static void deliverResult(Activity caller, Intent started, Activity callee) {
        // Gives the caller the callee's result code and data as if it had returned, driving the
        // caller's result handling.
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /**
     * The most recent submit appends its order last, so the last entry is the order just created.
     */
    private JsonObject lastOrder() {
        List<JsonObject> orders = server.store().orders();
        return orders.get(orders.size() - 1);
    }

    @Test
    public void packagesOrderedAndPaidWithAlipay() {
        // Choosing packages 0 and 1 gives course_category_ids "11,12" and a total of 498.
        CourseDetailActivity detail = buy(R.id.rv_list, 0, 1);
        Intent toSubmit = nextStarted(detail);
        assertEquals(SubmitOrderActivity.class.getName(), toSubmit.getComponent().getClassName());

        SubmitOrderActivity submit = start(SubmitOrderActivity.class, toSubmit);
        TextView address = submit.findViewById(R.id.tv_ads_title);
        waitUntil(() -> address.getText().toString().equals("王小明 13800000001"));
        assertEquals("¥498.0", ((TextView) submit.findViewById(R.id.tv_total_price)).getText().toString());
        click(submit, R.id.btn_ok);
        // The order exists in the store before the pay screen is started, so once an activity is
        // started lastOrder returns this order.
        waitUntil(() -> shadowOf(submit).peekNextStartedActivity() != null);
        JsonObject order = lastOrder();
        assertEquals("11,12", order.get("course_category_ids").getAsString());
        // The server keeps money with two decimals while the screens show one, hence "498.00"
        // beside "¥498.0" and "498.0".
        assertEquals("498.00", order.get("money").getAsString());
        assertEquals("1", order.get("address_id").getAsString());
        assertEquals(0, order.get("status").getAsInt());
        Intent toPay = nextStarted(submit);
        assertEquals(order.get("order_sn").getAsString(), toPay.getStringExtra("order"));

        PayActivity pay = startPay(toPay);
        assertEquals("498.0", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        // Sets the answer the Alipay PayTask gives for this click; with it the screen toasts
        // success and finishes.
        PayTask.setTestResult("9000");
        click(pay, R.id.btn_ok);
        waitUntil(pay::isFinishing);
        assertEquals("支付成功", lastToast());
        // Read from the same object lastOrder returned earlier, so pay_type here is the value set
        // during payment.
        assertEquals("2", order.get("pay_type").getAsString());
        // Once the pay screen's result is delivered, the order screen finishes and opens the order
        // list.
        deliverResult(submit, toPay, pay);
        assertTrue(submit.isFinishing());
        assertEquals(MyOrderActivity.class.getName(), nextStarted(submit).getComponent().getClassName());
    }

    @Test
    public void oneSubjectSetIsOrderedAtTheSetPrice() {
        SubmitOrderActivity submit = start(SubmitOrderActivity.class, nextStarted(buy(R.id.rv_list_qk, 0)));
        TextView address = submit.findViewById(R.id.tv_ads_title);
        waitUntil(() -> address.getText().length() > 0);
        click(submit, R.id.btn_ok);
        waitUntil(() -> shadowOf(submit).peekNextStartedActivity() != null);
        // A single subject set is ordered by its quanke_id at the set's own price of 399.
        assertEquals("31", lastOrder().get("quanke_id").getAsString());
        assertEquals("399.00", lastOrder().get("money").getAsString());
    }

    @Test
    public void unpaidAlipayAnswerLeavesTheOrderOpen() {
        // Giving the seeded order a creation time of now, in seconds, keeps its age near zero when
        // the pay screen checks it.
        server.store().orders().get(1).addProperty("createtime", System.currentTimeMillis() / 1000);
        PayActivity pay = startPay(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("price", "99.00").putExtra("order", "LQ2024060100000002"));
        click(pay, R.id.btn_ok);
        // A failed Alipay answer must keep the pay screen open and leave the order at status 0 on
        // the server.
        waitUntil(() -> "支付失败".equals(lastToast()));
        assertFalse(pay.isFinishing());
        assertEquals(0, server.store().order("LQ2024060100000002").get("status").getAsInt());
    }

    @Test
    public void weChatPaidResultClosesThePayScreen() {
        server.store().orders().get(1).addProperty("createtime", System.currentTimeMillis() / 1000);
        PayActivity pay = startPay(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("price", "99.00").putExtra("order", "LQ2024060100000002"));
        // Choosing WeChat records pay_type "1" before the app finds no WeChat installed and
        // toasts, so the WeChat reply is built by hand below.
        click(pay, R.id.ll_wx);
        click(pay, R.id.btn_ok);
        waitUntil(() -> "请安装微信".equals(lastToast()));
        assertEquals("1", server.store().order("LQ2024060100000002").get("pay_type").getAsString());

        // WeChat answers the app's pay request by opening its result screen with a paid result.
        PayResp resp = new PayResp();
        // errCode 0 is the paid reply, and the prepay id carries this order's number.
        resp.errCode = 0;
        resp.prepayId = "wxLQ2024060100000002";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + AppConstants.wechatAppId;
        args.bundle = bundle;
        // Sends the reply the way WeChat does, addressed to the app's WXPayEntryActivity with the
        // app's WeChat id, so the result screen gets a real reply intent.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The intent the send started is taken from the application, because no activity started
        // it.
        Intent fromWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXPayEntryActivity result = start(WXPayEntryActivity.class, fromWeChat);
        assertTrue(result.isFinishing());
        // The result screen handles the paid reply and finishes, and the still-open pay screen
        // also finishes with result code 101.
        assertTrue(pay.isFinishing());
        assertEquals(101, shadowOf(pay).getResultCode());
    }

    @Test
    public void purchaseChecks() {
        AppConfig.getInstance().setCardId("");
        CourseDetailActivity gated = buy(R.id.rv_list, 0);
        // Without a card id the buy shows a dialog instead of an order; confirming it opens the
        // real-name screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(RealNmeActivity.class.getName(), nextStarted(gated).getComponent().getClassName());

        AppConfig.getInstance().setCardId("110101199001011234");
        // Confirming with no rows chosen is refused with a toast and opens nothing.
        buy(R.id.rv_list);
        assertEquals("请至少选择一个套餐", lastToast());

        // Clearing the only address's default flag leaves the order screen without an address, so
        // it shows the add-address prompt and refuses to submit.
        server.store().addresses().get(0).addProperty("default_switch", "0");
        SubmitOrderActivity submit = start(SubmitOrderActivity.class, nextStarted(buy(R.id.rv_list, 0)));
        TextView address = submit.findViewById(R.id.tv_ads_title);
        waitUntil(() -> address.getText().toString().equals("无收获地址,去添加"));
        click(submit, R.id.btn_ok);
        assertEquals("请选择收货地址", lastToast());
        // Counted after the refused submit, so the last check proves choosing an address created
        // no order.
        int orders = server.store().orders().size();

        click(submit, R.id.rl_ads);
        Intent toAds = nextStarted(submit);
        AdsActivity ads = start(AdsActivity.class, toAds);
        RecyclerView list = ads.findViewById(R.id.rv_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        J17CourseDetailTest.row(list, 0).performClick();
        // Picking the row sets the address screen's result; delivering it fills the order screen's
        // address line.
        deliverResult(submit, toAds, ads);
        assertEquals("王小明 13800000001", address.getText().toString());
        assertEquals(orders, server.store().orders().size());
    }
}
