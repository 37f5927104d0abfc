package app.api;

public final class Ranking implements e.l.d.j.c_2 {
    /**
     * The only field; page defaults to 0 if setPage is never called.
     */
    private int page;

    public Ranking setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String a() {
        return "api/examination/ranking";
    }
}
