/*
 * Request object for api/user/third carrying a code and a platform string, each set through a
 * setter that returns this.
 */
package app.api;

public final class ThirdLogin implements com.hjq.http.config.IRequestApi {
    private String code;
    private String platform;

    public ThirdLogin setCode(String code) {
        this.code = code;
        return this;
    }

    public ThirdLogin setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/third";
    }
}
