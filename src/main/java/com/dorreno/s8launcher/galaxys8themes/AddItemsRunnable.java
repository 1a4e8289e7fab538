/*
 * Defers a Launcher.addItems call, handing over the list captured at construction once run()
 * executes.
 */
package com.dorreno.s8launcher.galaxys8themes;

import java.util.ArrayList;

final class AddItemsRunnable implements Runnable {
    final Launcher launcher;
    final ArrayList items;

    AddItemsRunnable(Launcher launcher, ArrayList items) {
        this.launcher = launcher;
        this.items = items;
    }

    public final void run() {
        this.launcher.addItems(this.items);
    }
}
