/*
 * Handles a tap on the saved tab button by calling selectTab(0), which pages the activity's
 * ViewPager back to the saved grid and restyles both tab buttons.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.view.View;

/**
 * Switches the activity to tab 0 when clicked.
 */
final class WallpaperSavedTabClickListener implements View.OnClickListener {
    final WallpaperTabActivity activity;

    WallpaperSavedTabClickListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.selectTab(0);
    }
}
