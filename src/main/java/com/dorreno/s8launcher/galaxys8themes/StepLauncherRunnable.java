/*
 * Defers one Launcher.performStep call so it can be posted and run later.
 */
package com.dorreno.s8launcher.galaxys8themes;

final class StepLauncherRunnable implements Runnable {
    final Launcher launcher;

    StepLauncherRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        this.launcher.performStep();
    }
}
