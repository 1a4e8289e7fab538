/*
 * Enum of the two views a Launcher can show: workspace or drawer.
 */
package com.dorreno.s8launcher.galaxys8themes;

/**
 * What the Launcher shows: the workspace pages or the app drawer.
 */
public enum LauncherState {
    WORKSPACE, DRAWER
}
