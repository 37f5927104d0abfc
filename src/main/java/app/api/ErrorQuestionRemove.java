/*
 * Request object for api/examination/error_question_remove carrying one id string, set by a setter
 * that returns this.
 */
package app.api;

public final class ErrorQuestionRemove implements com.hjq.http.config.IRequestApi {
    private String id;

    public ErrorQuestionRemove setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/error_question_remove";
    }
}
