/*
 * Request object for api/user/set_change_course carrying four strings: banji, kemu, o_id and
 * zhuanye. Each setter stores one of them and returns this, so a caller can chain all four before
 * sending.
 */
package app.api;

public final class SetChangeCourse implements com.hjq.http.config.IRequestApi {
    private String banji;
    private String kemu;
    private String o_id;
    private String zhuanye;

    public SetChangeCourse setBanji(String banji) {
        this.banji = banji;
        return this;
    }

    public SetChangeCourse setKemu(String kemu) {
        this.kemu = kemu;
        return this;
    }

    public SetChangeCourse setOId(String o_id) {
        this.o_id = o_id;
        return this;
    }

    public SetChangeCourse setZhuanye(String zhuanye) {
        this.zhuanye = zhuanye;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/set_change_course";
    }
}
