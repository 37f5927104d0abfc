/*
 * Fetches the details of one class-course note, chosen by the id given to setId, which returns
 * this.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class CourseNotesDetailRequest implements IRequestApi {

    private String id;

    public CourseNotesDetailRequest setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/classcourse/get_class_course_notes_details";
    }
}
