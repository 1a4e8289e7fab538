// Stand-in for the charging-screen library's settings: keeps the enabled flag in its own
// SharedPreferences file.
package com.charging.model;

import android.content.Context;

public class ChargingSettings {
    private static final String FILE = "charging_settings";
    private static final String KEY_ENABLED = "charging_enabled";

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(FILE, 0).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(FILE, 0).getBoolean(KEY_ENABLED, false);
    }
}
