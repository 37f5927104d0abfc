package app.api;

import e.l.d.j.c_2;

public final class CourseNotesRequest implements c_2 {
    /**
     * page is an int, so it stays 0 until setPage is called.
     */
    private int page;

    public CourseNotesRequest setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String a() {
        return "api/classcourse/get_course_notes";
    }
}
