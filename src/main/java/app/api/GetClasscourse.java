package app.api;

public final class GetClasscourse implements e.l.d.j.c_2 {
    /**
     * id stays null unless setId is called.
     */
    private String id;

    public GetClasscourse setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String a() {
        return "api/user/get_classcourse";
    }
}
