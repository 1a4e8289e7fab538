/*
 * Defers Launcher.runDeferredAction so it can be posted and executed on a later pass.
 */
package com.dorreno.s8launcher.galaxys8themes;

final class LauncherActionRunnable implements Runnable {
    final Launcher launcher;

    LauncherActionRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        this.launcher.runDeferredAction();
    }
}
