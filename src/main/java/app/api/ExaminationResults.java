/*
 * Request object for api/examination/examination_results carrying only an int page, which stays 0
 * unless setPage is called.
 */
package app.api;

public final class ExaminationResults implements com.hjq.http.config.IRequestApi {
    private int page;

    public ExaminationResults setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/examination_results";
    }
}
