/*
 * Types a paged reply: the data part of ApiResponse is a Page holding the items plus index, size
 * and total counts.
 */
package app.http;

import java.util.List;

public class PagedResponse <T> extends ApiResponse<PagedResponse.Page<T>> {

    public static class Page<T>{
        private List<T> items;
        private int pageIndex;
        private int pageSize;
        private int totalNumber;

        public List<T> getItems() {
            return items;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public boolean isLastPage() {
            float total = totalNumber;
            float size = pageSize;
            // Float division followed by ceil gives the page count. For total 25 and size 10 the
            // count is 3, so index 3 is the last page and index 2 is not; total 0 gives 0, so any
            // non-negative index counts as last.
            return Math.ceil( total / size) <= pageIndex;
        }
    }

}
