/*
 * Request object for api/examination/get_examination_years with an id string and an int page, both
 * set through setters that return this.
 */
package app.api;

public final class GetExaminationYears implements com.hjq.http.config.IRequestApi {
    private String id;
    private int page;

    public GetExaminationYears setId(String id) {
        this.id = id;
        return this;
    }

    public GetExaminationYears setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/get_examination_years";
    }
}
