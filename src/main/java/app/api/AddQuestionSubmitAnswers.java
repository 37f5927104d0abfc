/*
 * Request object for api/examination/add_question_submit_answers, bundling a JSON array of answers
 * with category and examination ids, a total score and an int type. Each setter returns this, so
 * calls can be chained.
 */
package app.api;

import org.json.JSONArray;

public final class AddQuestionSubmitAnswers implements com.hjq.http.config.IRequestApi {
    private JSONArray answer_data_json;
    private String category_id;
    private String examination_id;
    /**
     * Because this is a primitive double, an unset score reads as 0.0 rather than null.
     */
    private double totalscore;
    /**
     * This primitive int stays 0 when setType is never called.
     */
    private int type;

    public AddQuestionSubmitAnswers setAnswerDataJson(JSONArray answer_data_json) {
        this.answer_data_json = answer_data_json;
        return this;
    }

    public AddQuestionSubmitAnswers setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public AddQuestionSubmitAnswers setExaminationId(String examination_id) {
        this.examination_id = examination_id;
        return this;
    }

    public AddQuestionSubmitAnswers setTotalscore(double totalscore) {
        this.totalscore = totalscore;
        return this;
    }

    public AddQuestionSubmitAnswers setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/add_question_submit_answers";
    }
}
