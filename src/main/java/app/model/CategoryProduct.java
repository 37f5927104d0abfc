package app.model;

import java.io.Serializable;

/**
 * One product in a category with float prices; isSelect starts false, and the class is not final,
 * so it can be subclassed.
 */
public class CategoryProduct implements Serializable {
    public boolean isSelect = false;
    public String id;
    public String category_ids;
    public float money;
    public float old_money;
    public String title;
    public String category_id;
}
