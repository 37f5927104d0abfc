package app.api;

import e.l.d.j.c_2;

/**
 * content and course_id both stay null until set, and the setters return this.
 */
public final class AddCourseAnsweringRequest implements c_2 {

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
    public String a() {
        return "api/classcourse/add_course_answering";
    }
}
