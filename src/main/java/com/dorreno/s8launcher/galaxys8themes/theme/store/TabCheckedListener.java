/*
 * Switches the store's tab host when one of the four tab radio buttons is checked. Each case sets
 * the toolbar title, selects the tab by its tag, logs analytics events and calls onTabSelected.
 * The click_theme_* events are logged only when the activity was opened from a theme. The picks_*
 * events for the theme and wallpaper tabs are logged on every selection.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.widget.RadioGroup;

import com.charging.stats.EventLogger;
import com.s8.launcher.galaxy.samsung.R;

final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final LOStoreTabHostActivity activity;

    TabCheckedListener(LOStoreTabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.theme_tab:
                this.activity.toolbar.setTitle(R.string.play_theme_tab_title);
                this.activity.tabHost.setCurrentTabByTag("THEME");
                EventLogger.logEvent(this.activity, "picks_click_theme_tab");
                this.activity.onTabSelected(false);
                return;
            case R.id.apps_tab:
                this.activity.toolbar.setTitle(R.string.play_apps_tab_title2);
                this.activity.tabHost.setCurrentTabByTag("APPS");
                if (this.activity.fromTheme) {
                    EventLogger.logEvent(this.activity.getApplicationContext(), "click_theme_click_apppick_tab");
                }
                // Only the apps tab passes true to onTabSelected; every other tab passes false.
                this.activity.onTabSelected(true);
                return;
            case R.id.lock_tab:
                this.activity.toolbar.setTitle(R.string.play_lock_tab_title);
                this.activity.tabHost.setCurrentTabByTag("LOCKER");
                if (this.activity.fromTheme) {
                    EventLogger.logEvent(this.activity.getApplicationContext(), "click_theme_click_locker_tab");
                }
                this.activity.onTabSelected(false);
                return;
            case R.id.wallpaper_tab:
                this.activity.toolbar.setTitle(R.string.play_wallpaper_tab_title);
                this.activity.tabHost.setCurrentTabByTag("WALLPAPER");
                if (this.activity.fromTheme) {
                    EventLogger.logEvent(this.activity.getApplicationContext(), "click_theme_click_wallpaper_tab");
                }
                // With fromTheme set, choosing the wallpaper tab logs two events.
                EventLogger.logEvent(this.activity, "picks_click_wallpaper_tab");
                this.activity.onTabSelected(false);
                return;
            // Any other checked id, including -1 when the group is cleared, changes nothing.
            default:
                return;
        }
    }
}
