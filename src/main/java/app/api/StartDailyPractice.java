/*
 * Request object for api/examination/start_daily_practice with category_id, daily_practice_date
 * and zhuanye_id strings, the same three fields DailyPractice carries. Each setter stores one
 * value and returns this, so they chain.
 */
package app.api;

public final class StartDailyPractice implements com.hjq.http.config.IRequestApi {
    private String category_id;
    private String daily_practice_date;
    private String zhuanye_id;

    public StartDailyPractice setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public StartDailyPractice setDailyPracticeDate(String daily_practice_date) {
        this.daily_practice_date = daily_practice_date;
        return this;
    }

    public StartDailyPractice setZhuanyeId(String zhuanye_id) {
        this.zhuanye_id = zhuanye_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/start_daily_practice";
    }
}
