/*
 * Request object for api/user/bind_mobile holding a captcha and a mobile string, each set by a
 * setter that returns this for chaining.
 */
package app.api;

public final class BindMobile implements com.hjq.http.config.IRequestApi {
    private String captcha;
    private String mobile;

    public BindMobile setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }

    public BindMobile setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/bind_mobile";
    }
}
