/*
 * Request object for api/common/ossUploadFile holding a single java.io.File set through a
 * chainable setter.
 */
package app.api;

import java.io.File;

public final class UploadFile implements com.hjq.http.config.IRequestApi {
    private File file;

    public UploadFile setFile(File file) {
        this.file = file;
        return this;
    }

    @Override
    public String getApi() {
        return "api/common/ossUploadFile";
    }
}
