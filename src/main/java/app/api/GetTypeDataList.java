/*
 * Request object for api/examination/get_type_data_list carrying one zhuanye_id string, set
 * through a setter that returns this.
 */
package app.api;

public final class GetTypeDataList implements com.hjq.http.config.IRequestApi {
    private String zhuanye_id;

    public GetTypeDataList setZhuanyeId(String zhuanye_id) {
        this.zhuanye_id = zhuanye_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/get_type_data_list";
    }
}
