/*
 * Wraps a single Launcher.bindItem call for one item so it can be posted and run later.
 */
package com.dorreno.s8launcher.galaxys8themes;

final class BindItemRunnable implements Runnable {
    final Launcher launcher;
    final LauncherItem item;

    BindItemRunnable(Launcher launcher, LauncherItem item) {
        this.launcher = launcher;
        this.item = item;
    }

    public final void run() {
        this.launcher.bindItem(this.item);
    }
}
