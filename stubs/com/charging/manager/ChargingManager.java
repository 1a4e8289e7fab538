// Stand-in for the charging-screen library's manager: records whether the charging screen is on;
// the charging screen itself belongs to that library and is not rebuilt here.
package com.charging.manager;

import android.content.Context;

public class ChargingManager {
    private static ChargingManager instance;
    private boolean enabled;

    private ChargingManager() {
    }

    public static synchronized ChargingManager getInstance(Context context) {
        if (instance == null) instance = new ChargingManager();
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
