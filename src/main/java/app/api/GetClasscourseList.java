/*
 * Request object for api/classcourse/get_classcourse_list with a category_id string and an int
 * page, both set through chainable setters.
 */
package app.api;

public final class GetClasscourseList implements com.hjq.http.config.IRequestApi {
    private String category_id;
    /**
     * This defaults to 0 when not set.
     */
    private int page;

    public GetClasscourseList setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public GetClasscourseList setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/classcourse/get_classcourse_list";
    }
}
