/*
 * Request object for api/sms/check carrying captcha, event and mobile strings; it has the same
 * event and mobile fields as SendSms plus the captcha. The setters return this for chaining.
 */
package app.api;

public final class SmsCheck implements com.hjq.http.config.IRequestApi {
    private String captcha;
    private String event;
    private String mobile;

    public SmsCheck setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }

    public SmsCheck setEvent(String event) {
        this.event = event;
        return this;
    }

    public SmsCheck setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @Override
    public String getApi() {
        return "api/sms/check";
    }
}
