package app.chat;

import java.io.Serializable;

/**
 * Flat request body shared by several ChatApi builders; taboo starts at -1, so it serializes as -1
 * unless set.
 */
public class ChatRequest implements Serializable {
    public String action;
    public String userId;
    public String roomId;
    public int taboo = -1;
    public long time;
    public int count; // 消息数量
    public long requestTime;
    public String deviceId;
}
