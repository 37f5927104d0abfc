/*
 * Only title and content, unlike JPush's class, which also carries ids and extras.
 */
package cn.jpush.android.api;

import java.io.Serializable;

/** Stand-in for JPush (not served on Maven Central): a notification shown to the user. */
public class NotificationMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String notificationTitle;
    public String notificationContent;
}
