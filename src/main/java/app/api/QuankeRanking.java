/*
 * Request object for api/examination/quanke_ranking with id and section_id strings, each stored by
 * a chainable setter and null until set.
 */
package app.api;

public final class QuankeRanking implements com.hjq.http.config.IRequestApi {
    private String id;
    private String section_id;

    public QuankeRanking setId(String id) {
        this.id = id;
        return this;
    }

    public QuankeRanking setSectionId(String section_id) {
        this.section_id = section_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/quanke_ranking";
    }
}
