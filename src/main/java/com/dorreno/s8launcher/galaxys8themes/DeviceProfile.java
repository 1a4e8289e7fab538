/*
 * Reads the folder cell width and height in pixels from dimension resources once, in the
 * constructor.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.res.Resources;

import com.s8.launcher.galaxy.samsung.R;

/**
 * Pixel size of a folder cell on this screen.
 */
public class DeviceProfile {
    public int folderCellWidthPx, folderCellHeightPx;

    public DeviceProfile(Resources res) {
        folderCellWidthPx = res.getDimensionPixelSize(R.dimen.home_folder_cell_width);
        folderCellHeightPx = res.getDimensionPixelSize(R.dimen.home_folder_cell_height);
    }
}
