/*
 * Request object for api/examination/quanketype with an examination_id string and an int type, set
 * through setters that return this.
 */
package app.api;

public final class Quanketype implements com.hjq.http.config.IRequestApi {
    private String examination_id;
    /**
     * This defaults to 0 if unset.
     */
    private int type;

    public Quanketype setExaminationId(String examination_id) {
        this.examination_id = examination_id;
        return this;
    }

    public Quanketype setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/quanketype";
    }
}
