/*
 * Shape of a group-list reply: each GroupItem holds a group's id, title, image and notice along
 * with its last message. list starts as an empty ArrayList, so a new instance holds no null list.
 */
package app.chat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupListResponse implements Serializable {
    public String action;

    public List<GroupItem> list = new ArrayList<>();

    public static class GroupItem implements Serializable {
        public String id;
        public String title;
        public String image;
        public String notice;
        public LastMessage lastMsg;

        public static class LastMessage implements Serializable {
            public String id;
            public String content;
            public long createtime;
            public String nickname;
            public String type;
            public String imgroup_id;
            public String userid;
        }
    }
}
