/*
 * Wrong-question results: int count and remove_count with one page of records. Each record holds a
 * title list that starts empty, error_num as a string and the full Question.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public final class WrongQuestionResult {
    public WrongQuestionPage list;
    public int count;
    public int remove_count;

    public static class WrongQuestionPage {
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
        /**
         * Null until assigned.
         */
        public List<WrongQuestionRecord> data;

        public static class WrongQuestionRecord {
            public String id;
            public List<String> title = new ArrayList<>();
            public String questions_id;
            public String error_num;
            public Question questions;
        }
    }
}
