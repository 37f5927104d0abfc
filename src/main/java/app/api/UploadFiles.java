/*
 * Request object for api/common/ossUploadFiles holding a List of files; the setter keeps the
 * caller's list reference and does not copy it.
 */
package app.api;

import java.io.File;
import java.util.List;

public final class UploadFiles implements com.hjq.http.config.IRequestApi {
    private List<File> file;

    public UploadFiles setFile(List<File> file) {
        this.file = file;
        return this;
    }

    @Override
    public String getApi() {
        return "api/common/ossUploadFiles";
    }
}
