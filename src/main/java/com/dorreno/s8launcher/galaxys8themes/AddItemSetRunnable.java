/*
 * Defers a Launcher.addItemSet call: the set given at construction is passed as is when run()
 * executes.
 */
package com.dorreno.s8launcher.galaxys8themes;

import java.util.HashSet;

final class AddItemSetRunnable implements Runnable {
    final Launcher launcher;
    final HashSet items;

    AddItemSetRunnable(Launcher launcher, HashSet items) {
        this.launcher = launcher;
        this.items = items;
    }

    public final void run() {
        this.launcher.addItemSet(this.items);
    }
}
