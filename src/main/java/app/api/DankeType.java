/*
 * Request object for api/examination/danketype with an examination_id string and an int page, set
 * through chainable setters.
 */
package app.api;

public final class DankeType implements com.hjq.http.config.IRequestApi {
    private String examination_id;
    /**
     * This stays 0 if setPage is never called.
     */
    private int page;

    public DankeType setExaminationId(String examination_id) {
        this.examination_id = examination_id;
        return this;
    }

    public DankeType setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/danketype";
    }
}
