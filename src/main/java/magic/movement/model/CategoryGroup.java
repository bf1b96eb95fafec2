package magic.movement.model;

import java.util.ArrayList;

/**
 * Groups a named category with its items; count is stored separately from items and is not kept in
 * sync with the list size.
 */
public class CategoryGroup {

    String name;
    /**
     * Write-only here: there is a setter but no getter.
     */
    boolean loaded;
    boolean enabled;
    int count;
    /**
     * Null until setItems is called; the list is stored by reference, so later changes by the
     * caller show through.
     */
    ArrayList<AppItem> items;

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(ArrayList<AppItem> items) {
        this.items = items;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public ArrayList<AppItem> getItems() {
        return items;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
