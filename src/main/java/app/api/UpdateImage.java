/*
 * Request object for the path update/image holding one java.io.File, set by a setter that returns
 * this.
 */
package app.api;

import java.io.File;

public final class UpdateImage implements com.hjq.http.config.IRequestApi {
    private File image;

    public UpdateImage setImage(File image) {
        this.image = image;
        return this;
    }

    @Override
    public String getApi() {
        return "update/image";
    }
}
