/*
 * Closes the wallpaper pager screen when the attached view is clicked, by finishing the
 * WallpaperViewPagerActivity passed in at construction.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final WallpaperViewPagerActivity activity;

    CloseClickListener(WallpaperViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
