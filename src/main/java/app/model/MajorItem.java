/*
 * One Serializable major entry with years_number as a string; isSelect defaults to false.
 */
package app.model;

import java.io.Serializable;

public final class MajorItem implements Serializable {
    public String id;
    public String name;
    public String zhuanye_id;
    public String years_number;
    public String remarks;


    public boolean isSelect;
}
