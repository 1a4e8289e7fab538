/*
 * Shows the workspace later, animating when the stored int is non-zero, always with a fixed second
 * argument of 300.
 */
package com.dorreno.s8launcher.galaxys8themes;

final class ShowWorkspaceRunnable implements Runnable {
    final Launcher launcher;
    final int animate;

    ShowWorkspaceRunnable(Launcher launcher, int animate) {
        this.launcher = launcher;
        this.animate = animate;
    }

    public final void run() {
        this.launcher.showWorkspace(this.animate != 0, 300);
    }
}
