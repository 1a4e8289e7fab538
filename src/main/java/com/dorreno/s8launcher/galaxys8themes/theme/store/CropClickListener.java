/*
 * Handles a crop click in the wallpaper pager. It turns the page shown now into an ImageTag and,
 * if that image is loaded, opens WallpaperCropperActivity on its file for a result.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class CropClickListener implements View.OnClickListener {
    ImageTag currentItem;
    final WallpaperViewPagerActivity activity;

    CropClickListener(WallpaperViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int position = this.activity.viewPager.getCurrentItem();
        if (this.activity.isOnline) {
            // Online, the ImageTag is the tag of the pager child at the current index, and it may
            // be null or not yet loaded.
            this.currentItem = (ImageTag) this.activity.viewPager
                    .getChildAt(position).getTag();
        } else {
            // Offline, pages match activity.paths by index, so a tag already marked loaded is
            // built from that path.
            this.currentItem = new ImageTag(this.activity, (byte) 0);
            this.currentItem.loaded = true;
            this.currentItem.path = (String) this.activity.paths
                    .get(position);
        }
        if (this.currentItem != null && this.currentItem.loaded) {
            Intent intent = new Intent(this.activity,
                    WallpaperCropperActivity.class);
            intent.setData(Uri.fromFile(new File(this.currentItem.path)));
            this.activity.startActivityForResult(intent, 1);
        }
    }
}
