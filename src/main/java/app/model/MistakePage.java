/*
 * One page of mistake records. Each record holds a title list that starts empty, counts as
 * strings, an int frequent_mistakes and the full Question, which is null until assigned.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public final class MistakePage {
    public int total;
    public int per_page;
    public int current_page;
    public int last_page;
    public List<MistakeRecord> data;

    public static class MistakeRecord {
        public String id;
        public List<String> title = new ArrayList<>();
        public String questions_id;
        public String count;
        public String error_num;
        public int frequent_mistakes;
        public Question questions;
    }
}
