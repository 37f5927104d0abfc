/*
 * Request object for api/examination/del_error_question carrying category_id, an int type_data and
 * zhuanye_id; the setters return this, so they can be chained.
 */
package app.api;

public final class DelErrorQuestion implements com.hjq.http.config.IRequestApi {
    private String category_id;
    /**
     * Because this is a primitive int, it is 0 unless setTypeData is called.
     */
    private int type_data;
    private String zhuanye_id;

    public DelErrorQuestion setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public DelErrorQuestion setTypeData(int type_data) {
        this.type_data = type_data;
        return this;
    }

    public DelErrorQuestion setZhuanyeId(String zhuanye_id) {
        this.zhuanye_id = zhuanye_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/del_error_question";
    }
}
