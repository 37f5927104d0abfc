/*
 * Request object for api/examination/daily_practice carrying category_id, daily_practice_date and
 * zhuanye_id strings; each setter stores its value and returns this, so calls chain.
 */
package app.api;

public final class DailyPractice implements com.hjq.http.config.IRequestApi {
    private String category_id;
    /**
     * The date is kept as a plain string, and no date format is enforced here.
     */
    private String daily_practice_date;
    private String zhuanye_id;

    public DailyPractice setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public DailyPractice setDailyPracticeDate(String daily_practice_date) {
        this.daily_practice_date = daily_practice_date;
        return this;
    }

    public DailyPractice setZhuanyeId(String zhuanye_id) {
        this.zhuanye_id = zhuanye_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/daily_practice";
    }
}
