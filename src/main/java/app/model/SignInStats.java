/*
 * Sign-in statistics: day_count and day_is_answer as ints, cumulative_count as a string, and a
 * list of records that is null until assigned.
 */
package app.model;

import java.util.List;

public final class SignInStats {
    /** 签到笔数 */
    public int day_count;
    /** 今日是否参与过答题 */
    public int day_is_answer;
    /** 总共签到次数 */
    public String cumulative_count;
    public List<SignInRecord> list;

    public static class SignInRecord {
        /**
         * is_answer is an int, not a boolean.
         */
        public int is_answer;

        public String id;
        public String title;
        public String createtime;
        public String time;
    }
}
