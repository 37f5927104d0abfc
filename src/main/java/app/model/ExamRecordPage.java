/*
 * One Serializable page of exam records with paging counters. Each record holds per-type score
 * settings, its section items in item_list and its answered questions in list. Each question keeps
 * its options, the user's answer and a collection flag.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public final class ExamRecordPage implements Serializable {
    public int current_page;
    public int last_page;
    public int per_page;
    public int total;
    public List<ExamRecord> data;

    public static class ExamRecord implements Serializable{
        /**
         * All twelve of these ids, titles, counts and make_type are strings.
         */
        public String id,
                examination_id,
                section_id,
                title,
                createtime,
                images,
                img,
                count,
                total,
                done,
                quanke_id,
                make_type;

        public int type;

        /**
         * Per-type scores are doubles and use the same four names as the score fields in
         * ScoreConfig.
         */
        public double radio_score,
                checkbox_score,
                judge_score,
                position_score;
        public int duration;
        /**
         * Both lists are null until assigned.
         */
        public List<ExamRecordItem> item_list;
        public List<ExamRecordQuestion> list;
        public int calculation_type;

        /** 我的排名 */
        public String my_ranking;

        /**
         * totalscore is a double, while my_ranking above is a string.
         */
        public double totalscore;

        /** 收起or展开 */
        public boolean isShow = false;

        /**
         * One section item, repeating the four per-type score fields alongside its own count and
         * done strings.
         */
        public static class ExamRecordItem implements Serializable {
            public String id, title, count, done;
            public double radio_score,
                    checkbox_score,
                    judge_score,
                    position_score;
        }

        /**
         * One answered question; title and analysis are lists of strings, and options are kept
         * both as the options string and as answer_option_arr.
         */
        public static class ExamRecordQuestion implements Serializable {
            public String id;
            public List<String> title;
            public String answer, options, type_data, user_isright;
            public List<String> analysis;
            /** 是否收藏 */
            public boolean is_collection;
            public List<OptionItem> answer_option_arr;
            /** 我的答案 */
            public String user_answer;
        }


    }

}
