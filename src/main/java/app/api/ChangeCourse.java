/*
 * Request object for api/user/change_course carrying two ints, change_status and page, set through
 * chainable setters.
 */
package app.api;

public final class ChangeCourse implements com.hjq.http.config.IRequestApi {
    /**
     * Both ints default to 0 when their setters are not called.
     */
    private int change_status;
    private int page;

    public ChangeCourse setChangeStatus(int change_status) {
        this.change_status = change_status;
        return this;
    }

    public ChangeCourse setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/change_course";
    }
}
