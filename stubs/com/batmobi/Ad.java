// Stand-in for the Batmobi ad SDK: one ad's data (never served here).
package com.batmobi;

public class Ad {
    private final String name;
    private final String packageName;
    private final String icon;
    private final String campId;
    private final String description;

    public Ad(String name, String packageName, String icon, String campId, String description) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.campId = campId;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }

    public String getCampId() {
        return campId;
    }

    public String getDescription() {
        return description;
    }
}
