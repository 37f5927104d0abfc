/*
 * Holds three String ids and a play number for the add-course-notes endpoint, filled through
 * setters that return this so calls chain.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class AddCourseNotesRequest implements IRequestApi {

    private String category_id;
    private String classcourse_id;
    private String course_category_id;
    /**
     * A primitive long, so it is 0 rather than null when setPlaynumber is never called, unlike the
     * three String ids.
     */
    private long playnumber;

    public AddCourseNotesRequest setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public AddCourseNotesRequest setClasscourseId(String classcourse_id) {
        this.classcourse_id = classcourse_id;
        return this;
    }

    public AddCourseNotesRequest setCourseCategoryId(String course_category_id) {
        this.course_category_id = course_category_id;
        return this;
    }

    public AddCourseNotesRequest setPlaynumber(long playnumber) {
        this.playnumber = playnumber;
        return this;
    }

    @Override
    public String getApi() {
        return "api/classcourse/add_course_notes";
    }
}
