package magic.movement.model;

/**
 * Plain holder for one listed app; installed and free have no setters here and stay false unless
 * set within the package.
 */
public class AppItem {

    String title;
    String iconUrl;
    String packageName;
    String downloadUrl;
    String description;
    /**
     * Stored as given with no range check.
     */
    double rating;
    boolean installed;
    boolean free;

    public String getTitle() {
        return title;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public double getRating() {
        return rating;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isInstalled() {
        return installed;
    }

    public boolean isFree() {
        return free;
    }

}
