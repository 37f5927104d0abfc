package app.api;

import e.l.d.j.c_2;

/**
 * classcourse_id stays null unless setClasscourseId is called.
 */
public final class StudyReportRequest implements c_2 {
    private String classcourse_id;

    public StudyReportRequest setClasscourseId(String classcourse_id) {
        this.classcourse_id = classcourse_id;
        return this;
    }

    @Override
    public String a() {
        return "api/user/study_report";
    }
}
