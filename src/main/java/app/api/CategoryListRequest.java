/*
 * Names the category-list endpoint; no parameters are set on this request.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class CategoryListRequest implements IRequestApi {
    @Override
    public String getApi() {
        return "api/common/get_category_list";
    }
}
