/*
 * Request object for api/examination/set_examination_correction, carrying a questions_id, an
 * examination_error_type_id and free-text content. Each setter stores one string and returns this,
 * so they can be chained.
 */
package app.api;

public final class SetExaminationCorrection implements com.hjq.http.config.IRequestApi {
    /**
     * The content is passed through as given, with no length or emptiness check here.
     */
    private String content;
    private String examination_error_type_id;
    private String questions_id;

    public SetExaminationCorrection setContent(String content) {
        this.content = content;
        return this;
    }

    public SetExaminationCorrection setExaminationErrorTypeId(String examination_error_type_id) {
        this.examination_error_type_id = examination_error_type_id;
        return this;
    }

    public SetExaminationCorrection setQuestionsId(String questions_id) {
        this.questions_id = questions_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/set_examination_correction";
    }
}
