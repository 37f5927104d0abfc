/*
 * One page of live rooms with paging counters; each room holds its roomid, name, time, content and
 * picture as strings.
 */
package app.model;

import java.util.List;

public final class LiveRoomPage {
    public int total;
    public int per_page;
    public int current_page;
    public int last_page;
    public List<LiveRoom> data;

    public static class LiveRoom {
        public String roomid;
        public String name;
        public String time;
        public String content;
        public String pic;
        public String id;
    }
}
