package app.api;

public final class MyClassCourseDetails implements e.l.d.j.c_2 {
    /**
     * id stays null unless setId is called; it is not validated.
     */
    private String id;

    public MyClassCourseDetails setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String a() {
        return "api/user/my_class_course_details";
    }
}
