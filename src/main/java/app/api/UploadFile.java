package app.api;

import java.io.File;

public final class UploadFile implements e.l.d.j.c_2 {
    /**
     * Holds the File reference only; the file is not opened or checked here.
     */
    private File file;

    public UploadFile setFile(File file) {
        this.file = file;
        return this;
    }

    @Override
    public String a() {
        return "api/common/ossUploadFile";
    }
}
