/*
 * Request body for message actions; msg is created with each instance, so builders fill it
 * directly and Gson writes a msg object every time.
 */
package app.chat;

import java.io.Serializable;

public class GroupRequest implements Serializable {
    public String action;
    public String userId;
    public String roomId;
    public long time;

    public String name;
    public String deviceId;
    public MsgBody msg = new MsgBody();

    public static class MsgBody implements Serializable {
        public String content;
        public int type;
    }
}
