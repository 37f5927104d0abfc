package app.api;

import java.io.File;

public final class UpdateImage implements e.l.d.j.c_2 {
    /**
     * Holds only the File reference; the file is not read or checked here.
     */
    private File image;

    public UpdateImage setImage(File image) {
        this.image = image;
        return this;
    }

    @Override
    public String a() {
        // Relative path with no api/ segment, unlike most paths in this package.
        return "update/image";
    }
}
