/*
 * Holds one chat message, with server fields beside the display flags isShowTime and isMeSend;
 * userId and userid are separate fields because Gson matches JSON names case-sensitively.
 */
package app.chat;

import java.io.Serializable;

public class MessageData implements Serializable {
    public String id;
    public String msgid;
    public int type;
    public String content;
    public String imgroup_id;
    public String avatar;
    public long createtime;
    public long time;
    public boolean isShowTime;
    public String fileUrl;
    public String fileName;
    public String fileType;
    public String nickname; // 发送人昵称
    public String userId;
    public String action;
    public boolean isMeSend; // 是否自己发送
    public String userid;
}
