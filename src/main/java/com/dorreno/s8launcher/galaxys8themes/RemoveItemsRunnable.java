/*
 * Defers a Launcher.removeItems call, passing the list captured at construction when run()
 * executes.
 */
package com.dorreno.s8launcher.galaxys8themes;

import java.util.ArrayList;

final class RemoveItemsRunnable implements Runnable {
    final Launcher launcher;
    final ArrayList items;

    RemoveItemsRunnable(Launcher launcher, ArrayList items) {
        this.launcher = launcher;
        this.items = items;
    }

    public final void run() {
        this.launcher.removeItems(this.items);
    }
}
