package app.api;

import e.l.d.j.c_2;

/**
 * Only the path is fixed here; id stays null unless setId is called.
 */
public final class CourseNotesDetailRequest implements c_2 {

    private String id;

    public CourseNotesDetailRequest setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String a() {
        return "api/classcourse/get_class_course_notes_details";
    }
}
