/*
 * Submits a section's answers to set_through: the answers go in as an org.json JSONArray,
 * alongside an id, a section id and the time used as a String.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

import org.json.JSONArray;

public final class SetThroughRequest implements IRequestApi {

    /**
     * The array is held by reference, so changes made to it after setAnswerDataJson are part of
     * what this object holds.
     */
    private JSONArray answer_data_json;
    private String id;
    private String section_id;
    private String time_use;

    public SetThroughRequest setAnswerDataJson(JSONArray answer_data_json) {
        this.answer_data_json = answer_data_json;
        return this;
    }

    public SetThroughRequest setId(String id) {
        this.id = id;
        return this;
    }

    public SetThroughRequest setSectionId(String section_id) {
        this.section_id = section_id;
        return this;
    }

    public SetThroughRequest setTimeUse(String time_use) {
        this.time_use = time_use;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/set_through";
    }
}
