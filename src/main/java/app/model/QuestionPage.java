/*
 * One page of question records. Each record has string ids, a title list that starts empty and the
 * full Question in questions, which is null until assigned.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public final class QuestionPage {
    public int total;
    public int per_page;
    public int current_page;
    public int last_page;
    public List<QuestionRecord> data;

    public static class QuestionRecord {
        public String id;
        public List<String> title = new ArrayList<>();
        public String category_id;
        public String userid;
        public String questions_id;
        public String createtime;
        public Question questions;
    }
}
