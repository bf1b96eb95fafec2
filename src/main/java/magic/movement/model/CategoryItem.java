package magic.movement.model;

/**
 * Category entry holder; sortOrder has a setter but no getter here, so it is only readable within
 * the package.
 */
public class CategoryItem {

    String title;
    String key;
    int iconRes;
    /**
     * Defaults to false until setPrimary is called.
     */
    boolean primary;
    int sortOrder;

    public int getIconRes() {
        return iconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isPrimary() {
        return primary;
    }

    public String getKey() {
        return key;
    }
}
