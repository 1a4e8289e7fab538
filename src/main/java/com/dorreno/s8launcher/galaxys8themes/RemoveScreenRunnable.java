/*
 * Defers removing the workspace screen with the captured id; the launcher's workspace must exist
 * when it runs.
 */
package com.dorreno.s8launcher.galaxys8themes;

final class RemoveScreenRunnable implements Runnable {
    final Launcher launcher;
    final long screenId;

    RemoveScreenRunnable(Launcher launcher, long screenId) {
        this.launcher = launcher;
        this.screenId = screenId;
    }

    public final void run() {
        this.launcher.workspace.removeScreen(this.screenId);
    }
}
