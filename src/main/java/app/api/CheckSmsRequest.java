/*
 * Pairs a phone number with a code for the SMS check endpoint; both setters return this, and an
 * unset field stays null.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class CheckSmsRequest implements IRequestApi {
    private String code;
    private String phone;

    public CheckSmsRequest setCode(String code) {
        this.code = code;
        return this;
    }

    public CheckSmsRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "api/sms/check";
    }
}
