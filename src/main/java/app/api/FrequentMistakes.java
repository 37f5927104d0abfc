/*
 * Request object for api/examination/frequent_mistakes, carrying category_id, zhuanye_id, an int
 * page and an int type_data. It has the same fields as GetQuestionStore, and each setter returns
 * this, so calls chain.
 */
package app.api;

public final class FrequentMistakes implements com.hjq.http.config.IRequestApi {
    private String category_id;
    /**
     * Both int fields default to 0 if unset.
     */
    private int page;
    private int type_data;
    private String zhuanye_id;

    public FrequentMistakes setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public FrequentMistakes setPage(int page) {
        this.page = page;
        return this;
    }

    public FrequentMistakes setTypeData(int type_data) {
        this.type_data = type_data;
        return this;
    }

    public FrequentMistakes setZhuanyeId(String zhuanye_id) {
        this.zhuanye_id = zhuanye_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/frequent_mistakes";
    }
}
