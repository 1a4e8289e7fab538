/*
 * Stores a pair of gesture slots, each with an action code, app, shortcut URI and label. The label
 * setters take either a text or an action code, which labelForAction maps to a built-in action's
 * string.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.ComponentName;

/**
 * The gesture actions of one item (Launcher.gestureItem): a primary and a secondary slot, each an
 * action code with its app, shortcut URI and label. Action 14 covers the item with a widget whose
 * provider is the slot's app.
 */
public class ItemInfo {
    public int primaryAction;
    public String primaryApp;
    public String primaryShortcutUri;
    public CharSequence primaryLabel;
    public int secondaryAction;
    public String secondaryApp;
    public String secondaryShortcutUri;
    public CharSequence secondaryLabel;

    /**
     * Picks the slot, then returns its app only when that slot's action is 14. For example,
     * secondary true with secondaryAction 14 and secondaryApp null gives null, and so does an
     * action of 3 with any app. The result is null whenever unflattenFromString cannot parse the
     * app.
     */
    public ComponentName getCoverWidgetComponent(boolean secondary) {
        String app = secondary ? secondaryApp : primaryApp;
        return (secondary ? secondaryAction : primaryAction) == 14 && app != null ? ComponentName.unflattenFromString(app) : null;
    }

    public void setPrimaryLabel(CharSequence label) {
        primaryLabel = label;
    }

    /**
     * Codes without a built-in label, such as 0 or 3, set primaryLabel to null.
     */
    public void setPrimaryLabelForAction(int actionId) {
        primaryLabel = labelForAction(actionId);
    }

    public void setSecondaryLabel(CharSequence label) {
        secondaryLabel = label;
    }

    public void setSecondaryLabelForAction(int actionId) {
        secondaryLabel = labelForAction(actionId);
    }

    /** The chooser's name of a built-in action, or null for none (0) and codes without one. */
    static CharSequence labelForAction(int actionId) {
        int res;
        switch (actionId) {
            case 1: res = com.s8.launcher.galaxy.samsung.R.string.shortcut_expand_notificationbar; break;
            case 2: res = com.s8.launcher.galaxy.samsung.R.string.shortcut_system_settings; break;
            case 4: res = com.s8.launcher.galaxy.samsung.R.string.shortcut_appdrawer; break;
            case 5: res = com.s8.launcher.galaxy.samsung.R.string.shortcut_default_page; break;
            case 8: res = com.s8.launcher.galaxy.samsung.R.string.shortcut_edit_mode; break;
            case 9: res = com.s8.launcher.galaxy.samsung.R.string.shortcut_recent_apps; break;
            case 11: res = com.s8.launcher.galaxy.samsung.R.string.shortcut_search; break;
            case 12: res = com.s8.launcher.galaxy.samsung.R.string.shortcut_voice; break;
            default: return null;
        }
        // The string is resolved through the application context when the call is made. The label
        // then stays fixed and does not follow later configuration changes.
        return LauncherApp.getInstance().getString(res);
    }
}
