/*
 * Request object for api/user/set_feedback with content and images, both strings, set through
 * chainable setters.
 */
package app.api;

public final class SetFeedback implements com.hjq.http.config.IRequestApi {
    private String content;
    /**
     * This is a single string, not a list of files.
     */
    private String images;

    public SetFeedback setContent(String content) {
        this.content = content;
        return this;
    }

    public SetFeedback setImages(String images) {
        this.images = images;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/set_feedback";
    }
}
