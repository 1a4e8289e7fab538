/*
 * Hands one launcher item to Launcher.bindItem when run, so the bind can be posted or queued as
 * its own Runnable type and carried out later on whichever thread runs it.
 */
package com.dorreno.s8launcher.galaxys8themes;

/**
 * Does the same bind as BindItemRunnable, as a distinct Runnable type.
 */
final class RebindItemRunnable implements Runnable {
    final Launcher launcher;
    final LauncherItem item;

    RebindItemRunnable(Launcher launcher, LauncherItem item) {
        this.launcher = launcher;
        this.item = item;
    }

    public final void run() {
        this.launcher.bindItem(this.item);
    }
}
