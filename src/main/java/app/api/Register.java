/*
 * Request object for the path user/register carrying code, password and phone strings, each stored
 * by a setter that returns this for chaining.
 */
package app.api;

public final class Register implements com.hjq.http.config.IRequestApi {
    private String code;
    /**
     * The value is held as given, and nothing here transforms it.
     */
    private String password;
    private String phone;

    public Register setCode(String code) {
        this.code = code;
        return this;
    }

    public Register setPassword(String password) {
        this.password = password;
        return this;
    }

    public Register setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "user/register";
    }
}
