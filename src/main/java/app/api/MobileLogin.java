/*
 * Request object for api/user/mobilelogin carrying a mobile number, a captcha, and device_id and
 * device_name strings. Each setter stores its value and returns this, so the four can be chained
 * in any order before the request is sent.
 */
package app.api;

public final class MobileLogin implements com.hjq.http.config.IRequestApi {
    private String captcha;
    private String device_id;
    private String device_name;
    private String mobile;

    public MobileLogin setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }

    public MobileLogin setDeviceId(String device_id) {
        this.device_id = device_id;
        return this;
    }

    public MobileLogin setDeviceName(String device_name) {
        this.device_name = device_name;
        return this;
    }

    public MobileLogin setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/mobilelogin";
    }
}
