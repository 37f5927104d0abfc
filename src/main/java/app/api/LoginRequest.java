/*
 * Carries an account and password, plus a device id and name, for the password login endpoint; the
 * fields are filled through setters that each return this.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class LoginRequest implements IRequestApi {
    private String account;
    private String device_id;
    private String device_name;
    /**
     * The password is stored as given in a plain field; this class does no hashing or encoding of
     * it.
     */
    private String password;

    public LoginRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public LoginRequest setDeviceId(String device_id) {
        this.device_id = device_id;
        return this;
    }

    public LoginRequest setDeviceName(String device_name) {
        this.device_name = device_name;
        return this;
    }

    public LoginRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/login";
    }
}
