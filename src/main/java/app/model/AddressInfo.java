/*
 * Carries one address record as public string fields, keeping both a code and a name for province,
 * city and district; being Serializable, every field is serialized with it.
 */
package app.model;

import java.io.Serializable;

public final class AddressInfo implements Serializable {
    public String id;
    public String user_id;
    public String name;
    public String phone;
    public String province;
    public String province_name;
    public String city;
    public String city_name;
    public String district;
    public String district_name;
    public String remark;
    public String default_switch;
}
