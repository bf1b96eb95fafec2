/*
 * Bundles a category name with its list of AppItem entries, plus loaded, enabled and colour-index
 * values, all stored as given with no validation. setItems keeps the caller's list object itself,
 * so later changes to that list show through getItems. Before setItems is called, getItems returns
 * null.
 */
package magic.movement.model;

import java.util.ArrayList;

/**
 * Groups a named category with its items; colorIndex picks the header colour of the next bind.
 */
public class CategoryGroup {

    String name;
    boolean loaded;
    boolean enabled;
    int colorIndex;
    ArrayList<AppItem> items;

    public String getName() {
        return name;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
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

    public int getColorIndex() {
        return colorIndex;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
