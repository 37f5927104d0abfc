/*
 * Sends a class-course id and an image string to the user continuation path; the image is held as
 * a plain String, and this class does no encoding of it.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class ContinuationRequest implements IRequestApi {

    private String classcourse_id;
    private String image;

    public ContinuationRequest setClasscourseId(String classcourse_id) {
        this.classcourse_id = classcourse_id;
        return this;
    }

    public ContinuationRequest setImage(String image) {
        this.image = image;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/continuation";
    }
}
