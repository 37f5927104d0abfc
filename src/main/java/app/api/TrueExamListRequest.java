/*
 * Lists true exams a page at a time for a category and zhuanye_id; it has the same three fields
 * and setters as MockExamListRequest and differs only in the path that getApi returns.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class TrueExamListRequest implements IRequestApi {
    private String category_id;
    private int page;
    private String zhuanye_id;

    public TrueExamListRequest setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public TrueExamListRequest setPage(int page) {
        this.page = page;
        return this;
    }

    public TrueExamListRequest setZhuanyeId(String zhuanye_id) {
        this.zhuanye_id = zhuanye_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/get_true_examin_list";
    }
}
