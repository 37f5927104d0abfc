/*
 * Request object for api/alibaba/get_playauth carrying one videoid string set through a setter
 * that returns this.
 */
package app.api;

public final class GetPlayAuth implements com.hjq.http.config.IRequestApi {
    private String videoid;

    public GetPlayAuth setVideoid(String videoid) {
        this.videoid = videoid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/alibaba/get_playauth";
    }
}
