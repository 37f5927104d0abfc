/*
 * Lists simulation exams by category, zhuanye_id and page. getApi returns the same path as
 * SimulationExamListRequest, so the two differ only in the extra zhuanye_id field this one
 * carries.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class ZhuanyeSimulationExamListRequest implements IRequestApi {

    private String category_id;
    private int page;
    private String zhuanye_id;

    public ZhuanyeSimulationExamListRequest setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public ZhuanyeSimulationExamListRequest setPage(int page) {
        this.page = page;
        return this;
    }

    public ZhuanyeSimulationExamListRequest setZhuanyeId(String zhuanye_id) {
        this.zhuanye_id = zhuanye_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/get_simulation_examin_list";
    }
}
