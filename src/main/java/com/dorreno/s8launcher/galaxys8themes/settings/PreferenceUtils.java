/*
 * Reads a boolean setting, falling back to a default kept as a bool resource.
 */
package com.dorreno.s8launcher.galaxys8themes.settings;

import android.content.Context;
import android.preference.PreferenceManager;

/** Reads settings from the default preferences, with defaults from resources. */
public class PreferenceUtils {
    private PreferenceUtils() {
    }

    /** The stored boolean for key, else the bool resource defaultBoolResId. */
    public static boolean getBoolean(Context context, String key, int defaultBoolResId) {
        // The resource default is resolved on every call, even when the key is stored.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(key, context.getResources().getBoolean(defaultBoolResId));
    }
}
