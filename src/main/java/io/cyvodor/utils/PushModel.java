/*
 * Holds one push message: its title and description text, its icon, icon type and banner, a link,
 * an action, a package name and an integer id. It is a plain mutable bean with no checks, so each
 * String field stays null and id stays zero until its setter is called.
 */
package io.cyvodor.utils;

public class PushModel {

    private String action;
    private String banner;
    private String description;
    private String icon;
    private String iconType;
    private int id;
    private String link;
    private String packageName;
    private String title;

    public String getAction() {
        return action;
    }

    public String getBanner() {
        return banner;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * The accessor keeps an underscore form while the field is camelCase, so a rename here changes
     * the accessor name that callers use.
     */
    public String getIcon_type() {
        return iconType;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getPackage_name() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_type(String icon_type) {
        this.iconType = icon_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPackage_name(String package_name) {
        this.packageName = package_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
