/*
 * Holds only the text, unlike JPush's class, which also carries title and extras.
 */
package cn.jpush.android.api;

/** Stand-in for JPush (not served on Maven Central): a custom (in-app) message. */
public class CustomMessage {

    public String message;
}
