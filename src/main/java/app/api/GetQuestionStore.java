/*
 * Request object for api/examination/get_question_store, carrying category_id and zhuanye_id
 * strings plus int page and type_data. Each setter stores one value and returns this, so calls
 * chain.
 */
package app.api;

public final class GetQuestionStore implements com.hjq.http.config.IRequestApi {
    private String category_id;
    private int page;
    /**
     * This primitive int is 0 unless setTypeData is called.
     */
    private int type_data;
    private String zhuanye_id;

    public GetQuestionStore setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public GetQuestionStore setPage(int page) {
        this.page = page;
        return this;
    }

    public GetQuestionStore setTypeData(int type_data) {
        this.type_data = type_data;
        return this;
    }

    public GetQuestionStore setZhuanyeId(String zhuanye_id) {
        this.zhuanye_id = zhuanye_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/get_question_store";
    }
}
