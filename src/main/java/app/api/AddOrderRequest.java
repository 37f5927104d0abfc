/*
 * Builds the add-order call from an address id, category and class-course ids, the course category
 * ids and an amount; each value is set by a chained setter.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class AddOrderRequest implements IRequestApi {

    private String address_id;
    private String category_id;
    private String classcourse_id;
    /**
     * A single String despite the plural name, stored exactly as passed.
     */
    private String course_category_ids;
    /**
     * The amount is a String, so no numeric parsing or rounding happens in this class.
     */
    private String money;

    public AddOrderRequest setAddressId(String address_id) {
        this.address_id = address_id;
        return this;
    }

    public AddOrderRequest setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public AddOrderRequest setClasscourseId(String classcourse_id) {
        this.classcourse_id = classcourse_id;
        return this;
    }

    public AddOrderRequest setCourseCategoryIds(String course_category_ids) {
        this.course_category_ids = course_category_ids;
        return this;
    }

    public AddOrderRequest setMoney(String money) {
        this.money = money;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/add_order";
    }
}
