package com.dorreno.s8launcher.galaxys8themes;

/**
 * Anything the model binds to the Launcher (an app icon or a folder).
 */
public interface LauncherItem {
}
