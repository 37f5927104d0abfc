/*
 * Asks for the study report of one class course, selected by the id passed to setClasscourseId,
 * which returns this.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class StudyReportRequest implements IRequestApi {
    private String classcourse_id;

    public StudyReportRequest setClasscourseId(String classcourse_id) {
        this.classcourse_id = classcourse_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/study_report";
    }
}
