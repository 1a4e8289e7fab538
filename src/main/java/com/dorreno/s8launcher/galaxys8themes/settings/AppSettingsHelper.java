/*
 * Reads and writes every launcher setting under fixed keys in the default SharedPreferences,
 * through the private prefs, getString and putString helpers. Each gesture uses up to three keys:
 * the plain key holds the action code as a String, the key plus "_uri" holds a shortcut URI, and a
 * caller-built "<gesture key>_string" key holds the app string. String getters return null when
 * unset, except hidden apps, selected apps and the unlock pattern, which default to the empty
 * string. Writes commit synchronously.
 */
package com.dorreno.s8launcher.galaxys8themes.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings store: static helpers over the default SharedPreferences. Gesture actions are
 * stored as Strings holding the action code ("0" none, "6" app, "7" shortcut, ...).
 */
public final class AppSettingsHelper {
    /** Suffix of the key holding a gesture's shortcut URI (the plain gesture key holds the action "7"). */
    private static final String URI_SUFFIX = "_uri";

    private AppSettingsHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        // Looked up on every call; nothing is cached in this class.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    private static void putString(Context context, String key, String value) {
        // commit() writes to storage on the calling thread before returning; its success flag is
        // not read.
        prefs(context).edit().putString(key, value).commit();
    }

    /** The action code stored under a gesture key; 0 when absent or unreadable. */
    private static int getAction(Context context, String key) {
        try {
            String value = getString(context, key);
            // Parsing happens on read: " 7 " gives 7, and an absent key gives 0.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int getSwipeDownAction(Context context) {
        // Keys shared with GestureAndButtonsPrefActivity.KEYS must stay spelled identically on
        // both sides, or a stored action is no longer found.
        return getAction(context, "pref_guesture_swipe_down");
    }

    public static int getSwipeUpAction(Context context) {
        return getAction(context, "pref_guesture_swipe_up");
    }

    public static int getPinchInAction(Context context) {
        return getAction(context, "pref_guesture_pinch_in");
    }

    public static int getPinchOutAction(Context context) {
        return getAction(context, "pref_guesture_pinch_out");
    }

    public static int getDoubleTapAction(Context context) {
        return getAction(context, "pref_guesture_desktop_double_tap");
    }

    public static int getTwoFingersUpAction(Context context) {
        return getAction(context, "pref_guesture_two_fingers_up");
    }

    public static int getTwoFingersDownAction(Context context) {
        return getAction(context, "pref_guesture_two_fingers_down");
    }

    public static int getRotateCcwAction(Context context) {
        return getAction(context, "pref_guesture_two_fingers_rotate_ccw");
    }

    public static int getRotateCwAction(Context context) {
        return getAction(context, "pref_guesture_two_fingers_rotate_cw");
    }

    public static int getLongPressMenuAction(Context context) {
        return getAction(context, "pref_guesture_long_press_menu_button");
    }

    /** Stores a gesture's action code (a String, e.g. "7") under the plain gesture key. */
    public static void setGestureAction(Context context, String key, String action) {
        // Stored unparsed; a value that is not a number reads back as 0 through getAction.
        putString(context, key, action);
    }

    /** Stores "pkg;cls;title;" under key (the caller passes "<gesture key>_string"). Value before key. */
    public static void setGestureAppString(Context context, String value, String key) {
        putString(context, key, value);
    }

    /** The "pkg;cls;title;" string stored under key ("<gesture key>_string"), or null. */
    public static String getGestureAppString(Context context, String key) {
        return getString(context, key);
    }

    /** Stores a shortcut intent URI for the plain gesture key. */
    public static void setGestureShortcutUri(Context context, String key, String uri) {
        // For "pref_guesture_swipe_up" the URI lands under "pref_guesture_swipe_up_uri", the key
        // getGestureUri reads.
        putString(context, key + URI_SUFFIX, uri);
    }

    /** The shortcut intent URI stored for the plain gesture key, or null. */
    public static String getGestureUri(Context context, String key) {
        return getString(context, key + URI_SUFFIX);
    }

    public static boolean isDoubleTapLockEnabled(Context context) {
        // Booleans default to false when the key is absent.
        return prefs(context).getBoolean("pref_guesture_double_tap_lock", false);
    }

    public static boolean isGestureToggleEnabled(Context context) {
        return prefs(context).getBoolean("pref_guesture_toggle", false);
    }

    public static void setGestureToggleEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("pref_guesture_toggle", enabled).commit();
    }

    // Theme
    public static void setThemePackage(Context context, String value) {
        putString(context, "theme_package", value);
    }

    public static String getThemePackage(Context context) {
        return getString(context, "theme_package");
    }

    public static void setThemeName(Context context, String value) {
        putString(context, "theme_name", value);
    }

    public static String getThemeName(Context context) {
        return getString(context, "theme_name");
    }

    public static void setThemeFileName(Context context, String value) {
        putString(context, "theme_file_name", value);
    }

    public static String getThemeFileName(Context context) {
        return getString(context, "theme_file_name");
    }

    // Hidden apps: ";"-separated flattened ComponentNames
    public static String getHiddenApps(Context context) {
        // An absent key gives the empty string, not null.
        return prefs(context).getString("hidden_apps", "");
    }

    public static void saveHiddenApps(Context context, String value) {
        putString(context, "hidden_apps", value);
    }

    public static String getHiddenWorkspaceApps(Context context) {
        return prefs(context).getString("hidden_workspace_apps", "");
    }

    public static void saveHiddenWorkspaceApps(Context context, String value) {
        putString(context, "hidden_workspace_apps", value);
    }

    // Security and privacy
    public static String getSelectedApps(Context context) {
        return prefs(context).getString("selected_apps", "");
    }

    public static void saveSelectedApps(Context context, String value) {
        putString(context, "selected_apps", value);
    }

    public static String getUnlockPattern(Context context) {
        // The empty default means no pattern; UnlockPatternActivity and SettingsActivity both
        // treat it that way.
        return prefs(context).getString("unlock_pattern", "");
    }

    public static void setUnlockPattern(Context context, String value) {
        // Compared later with equals against the pad's index string, e.g. "0,4,8", so it must be
        // stored in exactly that form.
        putString(context, "unlock_pattern", value);
    }
}
