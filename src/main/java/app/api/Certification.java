package app.api;

/**
 * Both strings are stored as given, with no format check on idNo.
 */
public final class Certification implements e.l.d.j.c_2 {
    private String idNo;
    private String name;

    public Certification setIdNo(String idNo) {
        this.idNo = idNo;
        return this;
    }

    public Certification setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public String a() {
        return "api/user/certification";
    }
}
