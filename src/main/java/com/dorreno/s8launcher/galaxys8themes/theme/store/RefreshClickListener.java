/*
 * Refresh button handler. It calls notifyDataSetChanged on the WallpaperPagerAdapter given at
 * construction, so the pager queries its pages again.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    final WallpaperViewPagerActivity activity;
    final WallpaperPagerAdapter adapter;

    RefreshClickListener(WallpaperViewPagerActivity activity, WallpaperPagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.notifyDataSetChanged();
    }
}
