/*
 * Process-wide holder, created before any screen, that builds the grid profile, icon cache and
 * model once and shares them through the static getInstance(). Callers reach all three through
 * this object, and getModel() reads the installed apps on its first call.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.app.Application;

/**
 * The application: holds the grid, the icon cache and the model every screen shares.
 */
public class LauncherApp extends Application {
    private static LauncherApp instance;
    private GridProfile gridProfile;
    private IconCache iconCache;
    private LauncherModel model;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other fields so that code run while they are built can already call
        // getInstance(); before onCreate it returns null.
        instance = this;
        gridProfile = new GridProfile(getResources());
        iconCache = new IconCache(this);
        model = new LauncherModel(this);
    }

    public static LauncherApp getInstance() {
        return instance;
    }

    public GridProfile getGridProfile() {
        return gridProfile;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    /** The model, its app list read from the package manager on first use. */
    public LauncherModel getModel() {
        // appsLoaded is set only by loadApps, so the package manager is queried once, by whichever
        // caller comes first; after that the cached list is returned until load() or loadApps runs
        // again.
        if (!model.appsLoaded) {
            model.loadApps(this);
        }
        return model;
    }
}
