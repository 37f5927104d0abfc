/*
 * Request object for api/classcourse/get_classcourse_details with a category_id and an id string,
 * each stored by a setter that returns this.
 */
package app.api;

public final class GetClasscourseDetails implements com.hjq.http.config.IRequestApi {
    private String category_id;
    private String id;

    public GetClasscourseDetails setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public GetClasscourseDetails setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/classcourse/get_classcourse_details";
    }
}
