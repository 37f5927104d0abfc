/*
 * A title, an id and a selection flag, with setters that return this for chaining; isSelect
 * defaults to false.
 */
package app.model;

import java.io.Serializable;

public final class SelectItem implements Serializable {
    public String title;
    public boolean isSelect;
    public String id;

    /**
     * No checks are made; a null id is stored as given.
     */
    public SelectItem setId(String id) {
        this.id = id;
        return this;
    }

    public SelectItem setSelect(boolean select) {
        isSelect = select;
        return this;
    }

    public SelectItem setTitle(String title) {
        this.title = title;
        return this;
    }

}
