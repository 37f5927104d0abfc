/*
 * Request object for api/examination/get_examination_list, filtering by category_id,
 * examination_years_id and zhuanye_id strings plus an int page. Each setter stores one value and
 * returns this; strings left unset stay null and page stays 0.
 */
package app.api;

public final class GetExaminationList implements com.hjq.http.config.IRequestApi {
    private String category_id;
    private String examination_years_id;
    private int page;
    private String zhuanye_id;

    public GetExaminationList setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public GetExaminationList setExaminationYearsId(String examination_years_id) {
        this.examination_years_id = examination_years_id;
        return this;
    }

    public GetExaminationList setPage(int page) {
        this.page = page;
        return this;
    }

    public GetExaminationList setZhuanyeId(String zhuanye_id) {
        this.zhuanye_id = zhuanye_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/get_examination_list";
    }
}
