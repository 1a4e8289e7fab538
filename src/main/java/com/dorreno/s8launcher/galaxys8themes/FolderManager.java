/*
 * Keeps at most one Folder view attached to the Launcher's drag layer. open always closes the
 * current one first. close also posts ClearPendingRunnable when Launcher.bindItem deferred an item
 * because it belonged to the open folder.
 */
package com.dorreno.s8launcher.galaxys8themes;

/**
 * Opens one folder at a time over the workspace and closes it.
 */
public class FolderManager {
    final Launcher launcher;
    private Folder openFolder;

    public FolderManager(Launcher launcher) {
        this.launcher = launcher;
    }

    public void open(FolderInfo info) {
        // Closing first keeps openFolder pointing at the only attached folder.
        close();
        Folder folder = Folder.fromXml(launcher);
        folder.bind(info);
        launcher.getDragLayer().addView(folder);
        openFolder = folder;
    }

    /** Removes the open folder; a bind that waited for it to close runs next. */
    public void close() {
        if (openFolder != null) {
            launcher.getDragLayer().removeView(openFolder);
            openFolder = null;
            // The runnable is posted, not run, so it runs after removeView on a later pass of the
            // main thread.
            if (launcher.pendingItem != null) {
                launcher.getDragLayer().post(new ClearPendingRunnable(launcher));
            }
        }
    }

    public boolean isOpen() {
        return openFolder != null;
    }

    public Folder getOpenFolder() {
        return openFolder;
    }
}
