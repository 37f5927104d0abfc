/*
 * Lists simulation exams by category and page; it shares its path with
 * ZhuanyeSimulationExamListRequest, which adds a zhuanye_id field on top of these two.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class SimulationExamListRequest implements IRequestApi {
    private String category_id;
    private int page;

    public SimulationExamListRequest setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public SimulationExamListRequest setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/get_simulation_examin_list";
    }
}
