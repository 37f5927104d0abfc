/*
 * Request object for api/examination/get_quanke_type_list carrying a single category_id string,
 * set by a setter that returns this for chaining.
 */
package app.api;

public final class GetQuankeTypeList implements com.hjq.http.config.IRequestApi {
    private String category_id;

    public GetQuankeTypeList setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/get_quanke_type_list";
    }
}
