/*
 * Refreshes the workspace with the pending refresh data, restores pending state, then posts a cell
 * relayout, in that order.
 */
package com.dorreno.s8launcher.galaxys8themes;

final class RefreshWorkspaceRunnable implements Runnable {
    final Launcher launcher;

    RefreshWorkspaceRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        this.launcher.refreshWorkspace(this.launcher.pendingRefresh);
        this.launcher.restoreState(this.launcher.pendingRestore);
        Launcher.postRelayoutCells(this.launcher);
    }
}
