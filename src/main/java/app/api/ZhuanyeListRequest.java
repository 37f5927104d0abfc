/*
 * Fetches the zhuanye list for one category_id, set through setCategoryId and null if that setter
 * is skipped.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class ZhuanyeListRequest implements IRequestApi {

    private String category_id;

    public ZhuanyeListRequest setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/common/get_zhuanye_list";
    }
}
