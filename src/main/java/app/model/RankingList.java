/*
 * Wraps one page of ranking entries in list. Each entry's five string fields default to empty
 * strings, so score and ranking values are text.
 */
package app.model;

import java.util.List;

public final class RankingList {
    public RankingPage list;

    public static class RankingPage {
        public int current_page;
        public int last_page;
        public int per_page;
        public int total;
        public List<RankingEntry> data;

        public static class RankingEntry {
            public String userid = "";
            public String totalscore = "";
            public String avatar = "";
            public String nickname = "";
            public String ranking = "";
        }
    }

}
