/*
 * Request object for api/address/edit carrying eight strings: address_id plus name, phone,
 * province, city, district, remark and default_switch. Each setter stores one value and returns
 * this, so a caller can chain as many as it needs; any field not set stays null.
 */
package app.api;

public final class EditAddress implements com.hjq.http.config.IRequestApi {
    private String address_id;
    private String city;
    /**
     * This is a string, not a boolean, so the caller supplies its textual form.
     */
    private String default_switch;
    private String district;
    private String name;
    private String phone;
    private String province;
    private String remark;

    public EditAddress setAddressId(String address_id) {
        this.address_id = address_id;
        return this;
    }

    public EditAddress setCity(String city) {
        this.city = city;
        return this;
    }

    public EditAddress setDefaultSwitch(String default_switch) {
        this.default_switch = default_switch;
        return this;
    }

    public EditAddress setDistrict(String district) {
        this.district = district;
        return this;
    }

    public EditAddress setName(String name) {
        this.name = name;
        return this;
    }

    public EditAddress setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public EditAddress setProvince(String province) {
        this.province = province;
        return this;
    }

    public EditAddress setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    @Override
    public String getApi() {
        return "api/address/edit";
    }
}
