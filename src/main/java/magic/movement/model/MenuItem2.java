package magic.movement.model;

/**
 * Menu entry holder; sortOrder has a setter but no getter here, so it is only readable within the
 * package.
 */
public class MenuItem2 {

    String title;
    String url;
    int id;
    /**
     * Defaults to false until setSelected is called.
     */
    boolean selected;
    int sortOrder;

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getUrl() {
        return url;
    }
}
