/*
 * Summarizes an exam with its title, year, duration and total score, plus per-type score rows and
 * per-year scores; every value is a string, counts included.
 */
package app.model;

import java.util.List;

public final class ExamSummary {
    public String title;
    /** 考试年份 */
    public String examination_years;
    /** 用时 */
    public String duration;
    /** 汇总总分 */
    public String total_score;
    public List<TypeScore> type_data;
    public List<YearScore> years_score;

    public static class YearScore {
        public String year;
        public String score;
    }

    /**
     * One row per question type, with its counts and scores as strings.
     */
    public static class TypeScore {
        public String title;
        public String score_count;
        public String score;
        public String desc;
        public String questions_count;
    }
}
