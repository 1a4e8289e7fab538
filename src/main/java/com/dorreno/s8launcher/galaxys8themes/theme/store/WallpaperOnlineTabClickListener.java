/*
 * Handles a tap on the online tab button by calling selectTab(1), which pages the activity's
 * ViewPager to the online grid and restyles both tab buttons.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.view.View;

/**
 * Switches the activity to tab 1 when clicked.
 */
final class WallpaperOnlineTabClickListener implements View.OnClickListener {
    final WallpaperTabActivity activity;

    WallpaperOnlineTabClickListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.selectTab(1);
    }
}
