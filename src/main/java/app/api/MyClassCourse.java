/*
 * Request object for api/user/my_class_course carrying only an int page, which is 0 unless setPage
 * is called.
 */
package app.api;

public final class MyClassCourse implements com.hjq.http.config.IRequestApi {
    private int page;

    public MyClassCourse setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/my_class_course";
    }
}
