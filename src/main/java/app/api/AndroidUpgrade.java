/*
 * Parameterless request whose getApi always returns the path api/common/android_upgrade.
 */
package app.api;

public final class AndroidUpgrade implements com.hjq.http.config.IRequestApi {
    @Override
    public String getApi() {
        return "api/common/android_upgrade";
    }
}
