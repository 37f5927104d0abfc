package app.api;

public final class DelAddress implements e.l.d.j.c_2 {
    /**
     * id stays null unless setId runs; an empty string is stored as given.
     */
    private String id;

    public DelAddress setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String a() {
        return "api/address/del_address";
    }
}
