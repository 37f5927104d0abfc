/*
 * A name, an int type and a selection flag, with chaining setters that return this; type defaults
 * to 0 and isSelect to false.
 */
package app.model;

import java.io.Serializable;

public final class SelectableItem implements Serializable {
    public String name;
    public boolean isSelect;
    public int type;

    public SelectableItem setName(String name) {
        this.name = name;
        return this;
    }

    public SelectableItem setSelect(boolean select) {
        isSelect = select;
        return this;
    }

    public SelectableItem setType(int type) {
        this.type = type;
        return this;
    }
}
