/*
 * Handles the apply button of WallpaperCropperActivity: it shows the waiting view, then runs
 * ApplyWallpaperTask on a new thread, off the UI thread.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.view.View;

import com.s8.launcher.galaxy.samsung.R;

final class ApplyClickListener implements View.OnClickListener {
    final WallpaperCropperActivity activity;

    ApplyClickListener(WallpaperCropperActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.findViewById(R.id.watting).setVisibility(View.VISIBLE);
        (new Thread(new ApplyWallpaperTask(this))).start();
    }
}
