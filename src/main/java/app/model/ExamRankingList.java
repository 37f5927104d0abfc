/*
 * Pairs a list of ranking entries with a list of exam papers; the outer type and both nested types
 * are Serializable, and both lists are null until assigned.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public final class ExamRankingList implements Serializable {
    public List<RankingEntryInfo> ranking;
    public List<ExamPaperItem> list;

    /**
     * One ranking row; all fields are strings except time_use, an int.
     */
    public static class RankingEntryInfo implements Serializable {
     public String id;
     public String examination_id;
     public String type;
     public String section_id;
     public String userid;
     public String createtime;
     public String through_num;
     /** 用时 */
     public int time_use;
     public String nickname;
     /** 头像 */
     public String avatar;
    }

    public static class ExamPaperItem implements Serializable {
        /**
         * Several values share one declaration here; all of them are strings, including num and
         * exam_score.
         */
        public String id, title, examination_id, weigh,
                active, end_time, start_time, subject, is_show_switch,
                num, exam_score;
        /** 难度 */
        public String difficulty;
        /** 时长 */
        public int duration;
        public int answer__score;
        /**
         * The per-type scores are doubles, while the cloze, reading, composition, subjective and
         * overall scores below are ints that default to 0.
         */
        public double checkbox_score, position_score, radio_score, judge_score;
        /** 计算方式 */
        public int calculation_type;

        public int cloze_score, reading_score, composition_score, subjective__score, score;
    }
}
