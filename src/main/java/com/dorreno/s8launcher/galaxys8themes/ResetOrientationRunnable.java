package com.dorreno.s8launcher.galaxys8themes;

final class ResetOrientationRunnable implements Runnable {
    final Launcher launcher;

    ResetOrientationRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED, which hands orientation back to the system.
        this.launcher.setRequestedOrientation(-1);
    }
}
