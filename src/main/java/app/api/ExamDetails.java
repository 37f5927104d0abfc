/*
 * Request object for api/examination/exam_details with a single examination_id string, set through
 * a setter that returns this for chaining.
 */
package app.api;

public final class ExamDetails implements com.hjq.http.config.IRequestApi {
    private String examination_id;

    public ExamDetails setExaminationId(String examination_id) {
        this.examination_id = examination_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/exam_details";
    }
}
