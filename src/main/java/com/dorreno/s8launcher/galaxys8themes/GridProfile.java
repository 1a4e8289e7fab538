/*
 * Reads the workspace and folder grid dimensions from integer resources once, at construction.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.res.Resources;

import com.s8.launcher.galaxy.samsung.R;

/**
 * Grid sizes of the workspace pages and of a folder page.
 */
public class GridProfile {
    /**
     * The values stay as read unless a caller assigns them, since the fields are public.
     */
    public int numColumns, numRows, folderColumns, folderRows;

    public GridProfile(Resources res) {
        numColumns = res.getInteger(R.integer.home_grid_columns);
        numRows = res.getInteger(R.integer.home_grid_rows);
        folderColumns = res.getInteger(R.integer.home_folder_columns);
        folderRows = res.getInteger(R.integer.home_folder_rows);
    }
}
