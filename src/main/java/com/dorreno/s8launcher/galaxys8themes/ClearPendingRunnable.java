/*
 * Binds the launcher's pending item, then clears the field so the same item is not bound again.
 */
package com.dorreno.s8launcher.galaxys8themes;

final class ClearPendingRunnable implements Runnable {
    final Launcher launcher;

    ClearPendingRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        this.launcher.bindItem(this.launcher.pendingItem);
        this.launcher.pendingItem = null;
    }
}
