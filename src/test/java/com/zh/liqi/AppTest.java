/*
 * Shared Robolectric base for the screen tests. Before each test it starts a StubServer on a free
 * port, publishes its HTTP and socket URLs as system properties, and registers a created chat
 * socket service so the app's bind to it succeeds. After each test it stops these and clears all
 * subscribers from the default EventBus. In between, the helpers drive the main looper: settle and
 * waitUntil alternate idling with short sleeps so replies from network threads can land, and
 * start, click and clickItem wrap Robolectric calls with an idle. offline and online switch the
 * base URL for failure cases.
 */
package com.zh.liqi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import com.zh.liqi.socket.JWebSocketClientService;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: starts the back-end stand-in for each test and points the
 * app's server settings at it, and offers the waits and lookups the screen tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;
    /** The chat socket service, created as Android would when HomeActivity starts and binds it. */
    protected ServiceController<JWebSocketClientService> chatService;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port.
        server = StubServer.start(0);
        // Set before any screen is built, so the app's first request already goes to this server.
        System.setProperty("app.baseUrl", server.baseUrl());
        System.setProperty("app.socketUrl", server.socketUrl());
        chatService = Robolectric.buildService(JWebSocketClientService.class).create();
        // Robolectric hands this binder to any bindService call for the service's component, so
        // the app talks to the same chatService instance the test holds and destroys.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientService.class),
                chatService.get().onBind(new Intent()));
    }

    @After
    public void stopServer() throws Exception {
        chatService.destroy();
        server.stop();
        // Screens of this test are never destroyed; their event subscriptions must not reach the
        // next test, which shares the bus.
        java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        // typesBySubscriber is a private field of EventBus, so reflection must open it. The test
        // therefore depends on that internal field name.
        subscribers.setAccessible(true);
        // Iterates over a copy of the keys, because unregister removes entries from the map that
        // would otherwise be walked.
        for (Object subscriber : new java.util.ArrayList<>(((java.util.Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Points the app at a closed loopback port, so its requests fail as on a lost network. */
    protected static void offline() throws java.io.IOException {
        int port;
        // Binding to port 0 gets a free port, and closing the socket at once leaves nothing
        // listening there, so connections to it are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + port + "/");
    }

    /** Points the app at the stand-in again after {@link #offline()}. */
    protected void online() {
        System.setProperty("app.baseUrl", server.baseUrl());
    }

    /** Pulls the list of the screen up for its next page, once the layout has settled. */
    protected static void pullUp(Activity a) {
        // Finds the list by the id rl_refresh, which the single-list screens share.
        pullUp((SmartRefreshLayout) a.findViewById(R.id.rl_refresh));
    }

    /** Pulls the given list up for its next page, for a screen that holds several refresh layouts. */
    protected static void pullUp(SmartRefreshLayout refresh) {
        // Advances the main looper by 2 seconds before and after the call, so the layout settles
        // before the load starts and the load's animations finish after it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        refresh.autoLoadMore();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Pulls the list up while the network is down, then again once it is back. */
    protected static void pullUpOfflineThenOnline(Activity a, Runnable online) throws java.io.IOException {
        pullUpOfflineThenOnline((SmartRefreshLayout) a.findViewById(R.id.rl_refresh), online);
    }

    /** As {@link #pullUpOfflineThenOnline(Activity, Runnable)}, for the given refresh layout. */
    protected static void pullUpOfflineThenOnline(SmartRefreshLayout refresh, Runnable online) throws java.io.IOException {
        // The first load fails against the closed port. settle lets that failure run through
        // before the address is restored and the same list is pulled again.
        offline();
        pullUp(refresh);
        settle();
        // The caller supplies the restore step, for example this::online, because this static
        // method cannot reach the server field.
        online.run();
        pullUp(refresh);
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // A limit of 10 seconds of wall time rather than looper time, because replies come from
        // real threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
            try {
                // The sleep gives the network threads time to post their callbacks to the main
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A reply the stand-in has just stored may still be on its way to the main thread.
        settle(10);
    }

    /** Lets pending requests finish and the main looper run their callbacks. */
    protected static void settle() {
        // Thirty rounds of 10 ms each, about 300 ms of sleeping plus the looper work.
        settle(30);
    }

    private static void settle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs anything posted during the last sleep.
        ShadowLooper.idleMainLooper();
    }

    /** Logs the seeded user in the way the login screens store a session. */
    protected void loginAs(String userId) {
        AppConfig config = AppConfig.getInstance();
        // The token, id and phone all come from the server's seeded data for the user, so the app
        // holds a session that the server's own store issued.
        config.setToken(server.store().tokenFor(userId));
        config.setUserId(userId);
        config.setPhone(server.store().user(userId).get("mobile").getAsString());
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        // After setup, the idle runs the tasks that create, start and resume posted.
        T activity = c.setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        // An explicit intent for the class, as a screen opened without extras would get.
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity the given one started (and its intent), or null. */
    protected static Intent nextStarted(Activity activity) {
        // Each call takes one entry from Robolectric's queue, so a second call returns the
        // activity started after the first.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static android.widget.PopupWindow latestPopup() {
        // The popup most recently shown anywhere in the application, not only in one activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lays the list out (so its rows exist) and taps the row at the position. */
    protected static void clickItem(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Scrolls, then forces a 1080 by 1920 measure and layout. Without a layout pass, no holder
        // exists at the position and the lookup finds nothing.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** All visible texts below the view, joined by newlines. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Invisible or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels add no empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
