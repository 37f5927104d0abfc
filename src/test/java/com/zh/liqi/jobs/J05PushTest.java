/*
 * Checks the push receiver's two paths. An opened-notification broadcast in the JPush format,
 * scoped to this package, makes the receiver start HomeActivity with FLAG_ACTIVITY_CLEAR_TOP,
 * carrying the title and text under JPush's extra keys. A custom message is re-sent as a broadcast
 * limited to this app, carrying its text.
 */
package com.zh.liqi.jobs;

import android.app.Application;
import android.content.Intent;

import com.zh.liqi.AppTest;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.utils.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J05: opening a push notification brings up Home with the notification's title and text. */
public class J05PushTest extends AppTest {

    @Test
    public void openedNotificationStartsHomeWithTitleAndText() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = "开课提醒";
        message.notificationContent = "今晚八点直播";
        // The broadcast is built the way JPush delivers an opened notification: its action, this
        // package as both category and package, and the message under EXTRA_NOTIFICATION. settle
        // lets the receiver run before the started intent is read.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVER_MESSAGE").addCategory("com.zh.liqi")
                .setPackage("com.zh.liqi").putExtra(JPushMessageReceiver.EXTRA_NOTIFICATION, message));
        settle();

        // The receiver starts Home outside any activity, so the intent is taken from the
        // application shadow.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("开课提醒", home.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        assertEquals("今晚八点直播", home.getStringExtra("cn.jpush.android.ALERT"));
        // CLEAR_TOP makes an existing Home in the task come to the top instead of a second one
        // being stacked.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Starting Home with that intent confirms that the extras reach the activity.
        HomeActivity activity = start(HomeActivity.class, home);
        assertEquals("开课提醒", activity.getIntent().getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
    }

    @Test
    public void customMessageIsBroadcastToThisAppOnly() {
        Application app = RuntimeEnvironment.getApplication();
        CustomMessage message = new CustomMessage();
        message.message = "明早调课";
        // onMessage is called directly rather than through a broadcast, and the last broadcast the
        // application sent is checked.
        new PushMessageReceiver().onMessage(app, message);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("com.jiguang.demo.message", broadcast.getAction());
        assertEquals("明早调课", broadcast.getStringExtra("msg"));
        // Setting the package limits delivery to receivers inside this app.
        assertEquals("com.zh.liqi", broadcast.getPackage());
    }
}
