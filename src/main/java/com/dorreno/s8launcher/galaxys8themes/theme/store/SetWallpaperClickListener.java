/*
 * Set-wallpaper button handler. It turns the current page into an ImageTag the same way
 * CropClickListener does and, if that image is loaded, shows progress and applies it on a new
 * thread.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.view.View;

final class SetWallpaperClickListener implements View.OnClickListener {
    ImageTag currentItem;
    final WallpaperViewPagerActivity activity;

    SetWallpaperClickListener(WallpaperViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int position = this.activity.viewPager.getCurrentItem();
        if (this.activity.isOnline) {
            this.currentItem = (ImageTag) this.activity.viewPager
                    .getChildAt(position).getTag();
        } else {
            this.currentItem = new ImageTag(this.activity, (byte) 0);
            this.currentItem.loaded = true;
            this.currentItem.path = (String) this.activity.paths
                    .get(position);
        }
        // currentItem is a field because WallpaperApplyTask reads its path on the worker thread,
        // so it must be set before the thread starts. An unloaded online page does nothing.
        if (this.currentItem.loaded) {
            this.activity.showProgress(true);
            new Thread(new WallpaperApplyTask(this)).start();
        }
    }
}
