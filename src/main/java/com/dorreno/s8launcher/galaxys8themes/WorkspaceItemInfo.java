/*
 * Holds the stored fields of one workspace or folder item: id, type, the container it is in,
 * screen, grid cell, size in cells, rank and title. Items start as one-by-one cells on the
 * desktop.
 */
package com.dorreno.s8launcher.galaxys8themes;

/**
 * A workspace or folder item as the model's database keeps it.
 */
public class WorkspaceItemInfo implements LauncherItem {
    public static final int TYPE_APP = 0;
    public static final int TYPE_FOLDER = 2;
    public static final long CONTAINER_DESKTOP = -100;

    public long id = -1;
    /** 0 app, 2 folder. */
    public int itemType;
    /** -100 for the desktop, else the id of the folder holding the item. */
    public long container = CONTAINER_DESKTOP;
    public long screen;
    public int cellX, cellY, spanX = 1, spanY = 1, rank;
    public CharSequence title;
}
