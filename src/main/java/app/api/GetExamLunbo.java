/*
 * Request object for api/examination/get_exam_lunbo carrying a single dalei_id string set through
 * a chainable setter.
 */
package app.api;

public final class GetExamLunbo implements com.hjq.http.config.IRequestApi {
    private String dalei_id;

    public GetExamLunbo setDaleiId(String dalei_id) {
        this.dalei_id = dalei_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/get_exam_lunbo";
    }
}
