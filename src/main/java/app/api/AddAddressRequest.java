/*
 * Describes the request that adds an address: each setter stores its value as given and returns
 * the same object so calls can be chained, and getApi names the endpoint path. A field that is
 * never set stays null.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class AddAddressRequest implements IRequestApi {

    private String city;
    /**
     * Set through setDefaultSwitch. It is a String like the other fields, so whatever text the
     * caller passes is kept without any check or conversion.
     */
    private String default_switch;
    private String district;
    private String name;
    private String phone;
    private String province;
    private String remark;

    public AddAddressRequest setCity(String city) {
        this.city = city;
        return this;
    }

    public AddAddressRequest setDefaultSwitch(String default_switch) {
        this.default_switch = default_switch;
        return this;
    }

    public AddAddressRequest setDistrict(String district) {
        this.district = district;
        return this;
    }

    public AddAddressRequest setName(String name) {
        this.name = name;
        return this;
    }

    public AddAddressRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public AddAddressRequest setProvince(String province) {
        this.province = province;
        return this;
    }

    public AddAddressRequest setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    @Override
    public String getApi() {
        return "api/address/add";
    }
}
