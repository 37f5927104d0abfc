/*
 * Request object for api/examination/add_question_store, carrying a category_id and a question_id
 * set through chainable setters that each return this.
 */
package app.api;

public final class AddQuestionStore implements com.hjq.http.config.IRequestApi {
    private String category_id;
    private String question_id;

    public AddQuestionStore setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public AddQuestionStore setQuestionId(String question_id) {
        this.question_id = question_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/add_question_store";
    }
}
