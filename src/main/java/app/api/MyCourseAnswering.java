/*
 * Request object for api/classcourse/my_course_answering carrying only an int page, which defaults
 * to 0.
 */
package app.api;

public final class MyCourseAnswering implements com.hjq.http.config.IRequestApi {
    private int page;

    public MyCourseAnswering setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/classcourse/my_course_answering";
    }
}
