/*
 * Request object for api/user/resetpwd carrying a mobile number, a captcha and a newpassword
 * string. Each setter stores its value unchanged and returns this, so they chain in any order.
 */
package app.api;

public final class ResetPassword implements com.hjq.http.config.IRequestApi {
    private String captcha;
    private String mobile;
    private String newpassword;

    public ResetPassword setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }

    public ResetPassword setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public ResetPassword setNewpassword(String newpassword) {
        this.newpassword = newpassword;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/resetpwd";
    }
}
