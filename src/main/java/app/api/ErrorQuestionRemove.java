package app.api;

public final class ErrorQuestionRemove implements e.l.d.j.c_2 {
    /**
     * Only id is held; it stays null unless setId runs.
     */
    private String id;

    public ErrorQuestionRemove setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String a() {
        return "api/examination/error_question_remove";
    }
}
