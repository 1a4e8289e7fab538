/*
 * Relays out the cells of each workspace page while the workspace is flagged as updating; nothing
 * happens when there is no workspace.
 */
package com.dorreno.s8launcher.galaxys8themes;

final class RelayoutCellsRunnable implements Runnable {
    final Launcher launcher;

    RelayoutCellsRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        if (this.launcher.workspace != null) {
            Workspace workspace = this.launcher.workspace;
            workspace.setUpdating(true);
            // Relayout runs only when attached to a window, yet the updating flag is toggled
            // either way; each child must be a CellLayout.
            if (workspace.getWindowToken() != null) {
                int childCount = workspace.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    ((CellLayout) workspace.getChildAt(i)).relayoutCells();
                }
            }
            workspace.setUpdating(false);
        }
    }
}
