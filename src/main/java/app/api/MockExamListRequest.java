/*
 * Lists mock exams one page at a time for a category and zhuanye_id pair; the String ids stay null
 * if unset while page stays 0, and every setter returns this so calls chain.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class MockExamListRequest implements IRequestApi {

    private String category_id;
    private int page;
    private String zhuanye_id;

    public MockExamListRequest setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public MockExamListRequest setPage(int page) {
        this.page = page;
        return this;
    }

    public MockExamListRequest setZhuanyeId(String zhuanye_id) {
        this.zhuanye_id = zhuanye_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/get_mock_exam_list";
    }
}
