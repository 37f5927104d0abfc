/*
 * Pages through question records filtered by category_id, zhuanye_id and an int type, each set by
 * a chaining setter.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class QuestionRecordRequest implements IRequestApi {
    private String category_id;
    private int page;
    /**
     * Has the same 0 default as page, so skipping setType cannot be told apart here from setting
     * type 0.
     */
    private int type;
    private String zhuanye_id;

    public QuestionRecordRequest setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public QuestionRecordRequest setPage(int page) {
        this.page = page;
        return this;
    }

    public QuestionRecordRequest setType(int type) {
        this.type = type;
        return this;
    }

    public QuestionRecordRequest setZhuanyeId(String zhuanye_id) {
        this.zhuanye_id = zhuanye_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/get_question_record";
    }
}
