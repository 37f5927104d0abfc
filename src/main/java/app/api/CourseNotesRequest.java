/*
 * Asks for one page of course notes; page is an int, so it stays 0 until setPage is called.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class CourseNotesRequest implements IRequestApi {
    private int page;

    public CourseNotesRequest setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/classcourse/get_course_notes";
    }
}
