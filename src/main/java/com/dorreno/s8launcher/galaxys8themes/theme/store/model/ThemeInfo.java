/*
 * Holds the data of one theme in the store lists as public fields, each starting at its Java
 * default: null, false or 0.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store.model;

/**
 * One theme in the store lists: built in, installed as a package, downloaded as a file, or in the
 * online catalog.
 */
public class ThemeInfo {
    public String packageName;
    public String name;
    /** True for the theme currently applied. */
    public boolean applied;
    /** Sort key of the installed list. */
    public int order;
    /** Folder of a downloaded theme's file, ending with the separator. */
    public String dirPath;
    /** Image of the theme's wallpaper on disk, or null. */
    public String path;
    /** 1 new, 2 hot, else none. */
    public int badge;
    /** Preview image address, or null for a preview held in a package. */
    public String imageUrl;
    /** Address of the theme's file in the online catalog. */
    public String downloadUrl;
}
