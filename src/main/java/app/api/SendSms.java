/*
 * Request object for api/sms/send with event and mobile strings, each set by a setter that returns
 * this for chaining.
 */
package app.api;

public final class SendSms implements com.hjq.http.config.IRequestApi {
    private String event;
    private String mobile;

    public SendSms setEvent(String event) {
        this.event = event;
        return this;
    }

    public SendSms setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @Override
    public String getApi() {
        return "api/sms/send";
    }
}
