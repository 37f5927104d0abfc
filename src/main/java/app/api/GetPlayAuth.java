package app.api;

public final class GetPlayAuth implements e.l.d.j.c_2 {
    /**
     * videoid stays null unless setVideoid is called; it is not checked.
     */
    private String videoid;

    public GetPlayAuth setVideoid(String videoid) {
        this.videoid = videoid;
        return this;
    }

    @Override
    public String a() {
        return "api/alibaba/get_playauth";
    }
}
