/*
 * Fetches question details for an examination id and a section id; both are Strings set through
 * chaining setters and stay null until set, and getApi gives the path.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class QuestionDetailRequest implements IRequestApi {

    private String examination_id;
    private String section_id;

    public QuestionDetailRequest setExaminationId(String examination_id) {
        this.examination_id = examination_id;
        return this;
    }

    public QuestionDetailRequest setSectionId(String section_id) {
        this.section_id = section_id;
        return this;
    }


    @Override
    public String getApi() {
        return "api/examination/get_question_details";
    }
}
