package app.api;

import e.l.d.j.c_2;

/**
 * id defaults to null and page to 0 until they are set.
 */
public final class CopyRequest implements c_2 {

    private String id;
    private int page;

    public CopyRequest setId(String id) {
        this.id = id;
        return this;
    }

    public CopyRequest setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String a() {
        return "api/copy";
    }
}
