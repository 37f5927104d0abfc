package app.api;

/**
 * category_id is null and page is 0 until each setter runs.
 */
public final class GetClasscourseList implements e.l.d.j.c_2 {
    private String category_id;
    private int page;

    public GetClasscourseList setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public GetClasscourseList setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String a() {
        return "api/classcourse/get_classcourse_list";
    }
}
