/*
 * Queries error questions page by page, filtered by category_id, zhuanye_id and an int type_data,
 * each set by a setter that returns this.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class ErrorQuestionRequest implements IRequestApi {
    private String category_id;
    private int page;
    /**
     * An int like page, so leaving out setTypeData leaves it at 0, not null.
     */
    private int type_data;
    private String zhuanye_id;

    public ErrorQuestionRequest setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public ErrorQuestionRequest setPage(int page) {
        this.page = page;
        return this;
    }

    public ErrorQuestionRequest setTypeData(int type_data) {
        this.type_data = type_data;
        return this;
    }

    public ErrorQuestionRequest setZhuanyeId(String zhuanye_id) {
        this.zhuanye_id = zhuanye_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/get_error_question";
    }
}
