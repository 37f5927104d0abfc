/*
 * Holds the user's ranking and highest score as ints, with a paged list of exam entries in
 * questions.
 */
package app.model;

import java.util.List;

public final class ExamRanking {
    public int ranking;
    public int highest_score;
    public ExamRankingDetail questions;

    public static class ExamRankingDetail {
        public int current_page;
        public int last_page;
        public int per_page;
        public int total;
        public List<ExamRankingDetailItem> data;

        /**
         * Each entry keeps its ids as ints and totalscore as a double, unlike most models here,
         * which use strings for ids.
         */
        public static class ExamRankingDetailItem {
            public int examination_id;
            public int section_id;
            public int category_id;
            public String title;
            public double totalscore;
        }
    }

}
