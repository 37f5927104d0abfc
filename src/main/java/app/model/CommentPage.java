/*
 * One page of comments with the paging counters total, per_page, current_page and last_page, plus
 * the list of comments, which is null until assigned.
 */
package app.model;

import java.util.List;

public final class CommentPage {
    public int total;
    public int per_page;
    public int current_page;
    public int last_page;
    public List<Comment> data;

    /**
     * A single comment; pid, the ids and time are all kept as strings.
     */
    public static class Comment {
        public String id;
        public String pid;
        public String course_id;
        public String userid;
        public String content;
        public String time;
        public String username;
        public String avatar;
        /** 老师回复的评论 */
        public String teacher_content;
    }
}
