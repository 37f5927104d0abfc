/*
 * Holds one row of the chat list, which ChatListAdapter reads through these getters; time holds
 * epoch milliseconds as a decimal string, because the adapter parses it with Long.parseLong before
 * formatting it.
 */
package app.chat;

public class ChatItem {

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private String content;
    private String time;
    private int type;//消息类型，0为来自服务器的消息，1为自己发出的消息
    private int status;//消息状态，0为未读，1为已读
}
