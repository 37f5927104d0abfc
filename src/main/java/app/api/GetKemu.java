package app.api;

public final class GetKemu implements e.l.d.j.c_2 {
    /**
     * id stays null unless setId is called; no check is made.
     */
    private String id;

    public GetKemu setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String a() {
        return "api/user/get_kemu";
    }
}
