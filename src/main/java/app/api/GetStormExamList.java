/*
 * Request object for api/examination/get_storm_exam_list, carrying category_id, model, quanke_id
 * and zhuanye_id strings plus an int page. Each setter assigns one field and returns this, letting
 * a caller chain only the ones it needs.
 */
package app.api;

public final class GetStormExamList implements com.hjq.http.config.IRequestApi {
    private String category_id;
    /**
     * This is a free-form string, and no set of allowed values is checked here.
     */
    private String model;
    private int page;
    private String quanke_id;
    private String zhuanye_id;

    public GetStormExamList setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public GetStormExamList setModel(String model) {
        this.model = model;
        return this;
    }

    public GetStormExamList setPage(int page) {
        this.page = page;
        return this;
    }

    public GetStormExamList setQuankeId(String quanke_id) {
        this.quanke_id = quanke_id;
        return this;
    }

    public GetStormExamList setZhuanyeId(String zhuanye_id) {
        this.zhuanye_id = zhuanye_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/get_storm_exam_list";
    }
}
