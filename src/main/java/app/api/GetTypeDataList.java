package app.api;

/**
 * zhuanye_id stays null unless setZhuanyeId is called.
 */
public final class GetTypeDataList implements e.l.d.j.c_2 {
    private String zhuanye_id;

    public GetTypeDataList setZhuanyeId(String zhuanye_id) {
        this.zhuanye_id = zhuanye_id;
        return this;
    }

    @Override
    public String a() {
        return "api/examination/get_type_data_list";
    }
}
