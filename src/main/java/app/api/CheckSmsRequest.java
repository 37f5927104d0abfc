package app.api;

import e.l.d.j.c_2;

/**
 * code and phone are both Strings and stay null until set.
 */
public final class CheckSmsRequest implements c_2 {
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
    public String a() {
        return "api/sms/check";
    }
}
