package cn.jpush.android.api;

/** Stand-in for JPush (not served on Maven Central): the result of an SDK command; it carries nothing here. */
public class CmdMessage {
}
