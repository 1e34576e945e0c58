/*
 * Holds one app entry as a plain bean of five string properties, each with a getter and a setter
 * and no checks, so a getter returns exactly the value last set, or null before any set.
 */
package models;

/**
 * One app of the trending apps list, as data/store_apps.json describes it.
 */
public class MoreApp {
    private String name;
    private String description;
    private String packageName;
    private String iconName;
    /**
     * The rating is kept as text, so any numeric use has to parse it first.
     */
    private String rating;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
