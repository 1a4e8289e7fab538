// Stand-in for the Batmobi ad SDK: one ad's data (never served here).
package com.batmobi;

public class Ad {
    public String getName() {
        return null;
    }

    public String getPackageName() {
        return null;
    }

    public String getIcon() {
        return null;
    }

    public String getCampId() {
        return null;
    }

    public String getDescription() {
        return null;
    }
}
