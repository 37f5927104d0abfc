/*
 * Carries content and a course_id for the course-answering endpoint; each setter stores its value
 * as given and returns this, so the two calls can be chained.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class AddCourseAnsweringRequest implements IRequestApi {

    private String content;
    private String course_id;

    public AddCourseAnsweringRequest setContent(String content) {
        this.content = content;
        return this;
    }

    public AddCourseAnsweringRequest setCourseId(String course_id) {
        this.course_id = course_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/classcourse/add_course_answering";
    }
}
