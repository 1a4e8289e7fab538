/*
 * Updates the crop view's target size when the user switches between static and scrolling
 * wallpaper: one screen wide for static, two screens wide for scrolling.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.widget.RadioGroup;

import com.s8.launcher.galaxy.samsung.R;

final class WallpaperTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final WallpaperCropperActivity activity;

    WallpaperTypeChangeListener(WallpaperCropperActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean isOk = true;
        // Screen size is read lazily. If it is still not positive after init, the target size is
        // left unchanged.
        if (ScreenSize.width <= 0 || ScreenSize.height <= 0) {
            ScreenSize.init(activity);
            if (ScreenSize.width <= 0 || ScreenSize.height <= 0) {
                isOk = false;
            }
        }
        if (isOk) {
            // An id that is neither button leaves the target size as it was.
            if (checkedId == R.id.static_type) {
                activity.cropView.setTargetSize(ScreenSize.width, ScreenSize.height);
            } else if (checkedId == R.id.scroll_type) {
                activity.cropView.setTargetSize(ScreenSize.width * 2, ScreenSize.height);
            }
        }
    }
}
