/*
 * Clears the launcher activity's requested orientation when run, so the reset can be posted for
 * later.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.pm.ActivityInfo;

final class ResetOrientationRunnable implements Runnable {
    final Launcher launcher;

    ResetOrientationRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        // Unspecified hands orientation back to the system.
        this.launcher.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
