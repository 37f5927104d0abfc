/*
 * Request object for api/examination/del_question_store, holding the same category_id and
 * question_id pair as AddQuestionStore, each set by a chainable setter.
 */
package app.api;

public final class DelQuestionStore implements com.hjq.http.config.IRequestApi {
    private String category_id;
    private String question_id;

    public DelQuestionStore setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public DelQuestionStore setQuestionId(String question_id) {
        this.question_id = question_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/del_question_store";
    }
}
