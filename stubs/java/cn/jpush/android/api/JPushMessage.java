/*
 * Both values always read 0 here, unlike JPush, which reports real results.
 */
package cn.jpush.android.api;

/** Stand-in for JPush (not served on Maven Central): the result of a tag, alias or mobile-number operation. */
public class JPushMessage {

    private int sequence;
    private int errorCode;

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
