/*
 * Request object for api/user/my_class_course_details with a single id string set through a setter
 * that returns this.
 */
package app.api;

public final class MyClassCourseDetails implements com.hjq.http.config.IRequestApi {
    private String id;

    public MyClassCourseDetails setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/my_class_course_details";
    }
}
