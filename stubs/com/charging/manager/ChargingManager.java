// Stand-in for the charging-screen library's manager: shows no charging screen (that library's own,
// not rebuilt here); ChargingSettings keeps the enabled flag.
package com.charging.manager;

import android.content.Context;

public class ChargingManager {
    private static ChargingManager instance;

    private ChargingManager() {
    }

    public static synchronized ChargingManager getInstance(Context context) {
        if (instance == null) instance = new ChargingManager();
        return instance;
    }

    public void enable() {
    }

    public void disable() {
    }
}
