/*
 * Holds one app listing for display: package name, title, link, icon link, author, rating, and
 * installed and free flags. Fields are package-private plain values with no checks. installed and
 * free have only getters, so outside magic.movement.model they read false unless code in that
 * package assigns them.
 */
package magic.movement.model;

public class AppItem {

    String packageName;
    String title;
    String url;
    String iconUrl;
    String author;
    double rating;
    boolean installed;
    boolean free;

    public String getPackageName() {
        return packageName;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public double getRating() {
        return rating;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isInstalled() {
        return installed;
    }

    public boolean isFree() {
        return free;
    }

}
