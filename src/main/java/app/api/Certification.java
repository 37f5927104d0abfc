/*
 * Request object for api/user/certification holding an idNo and a name, set through chainable
 * setters; unset fields stay null.
 */
package app.api;

public final class Certification implements com.hjq.http.config.IRequestApi {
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
    public String getApi() {
        return "api/user/certification";
    }
}
