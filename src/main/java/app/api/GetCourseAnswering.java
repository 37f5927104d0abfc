/*
 * Request object for api/classcourse/get_course_answering with a course_id string and an int page,
 * each set by a setter that returns this.
 */
package app.api;

public final class GetCourseAnswering implements com.hjq.http.config.IRequestApi {
    private String course_id;
    private int page;

    public GetCourseAnswering setCourseId(String course_id) {
        this.course_id = course_id;
        return this;
    }

    public GetCourseAnswering setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/classcourse/get_course_answering";
    }
}
