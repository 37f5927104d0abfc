/*
 * Holds the parameters for a request to api/examination/add_daily_practice_answer: a JSON array of
 * answers plus category, date and zhuanye_id strings. Each setter stores one value and returns
 * this, so a caller can chain the setters before handing the object to the request library, which
 * takes the path from getApi.
 */
package app.api;

import org.json.JSONArray;

public final class AddDailyPracticeAnswer implements com.hjq.http.config.IRequestApi {
    /**
     * The setter stores the caller's array by reference and does not copy it.
     */
    private JSONArray answer_data_json;
    private String category_id;
    private String daily_practice_date;
    private String zhuanye_id;

    public AddDailyPracticeAnswer setAnswerDataJson(JSONArray answer_data_json) {
        this.answer_data_json = answer_data_json;
        return this;
    }

    public AddDailyPracticeAnswer setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public AddDailyPracticeAnswer setDailyPracticeDate(String daily_practice_date) {
        this.daily_practice_date = daily_practice_date;
        return this;
    }

    public AddDailyPracticeAnswer setZhuanyeId(String zhuanye_id) {
        this.zhuanye_id = zhuanye_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/add_daily_practice_answer";
    }
}
