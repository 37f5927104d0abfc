package app.model;

import java.io.Serializable;

/**
 * One course group option with a float price and two selection flags, isSelect and isSelect_buy,
 * both starting false.
 */
public class GroupItem implements Serializable {
    public boolean isSelect = false;
    public boolean isSelect_buy = false;
    public String id;
    public String name;
    public float money;
    public String title;
}
